#!/bin/sh
# Puts the classes of each AAR on the class path and builds the resources with aapt.
# Usage: prepare.sh TARGET_DIR APP_SRC_MAIN FRAMEWORK_RES_APK
set -e
target=$1 app=$2 framework=$3
cd "$target"
if [ ! -f classes/.aars ]; then
  mkdir -p classes
  for f in aar/*.aar; do
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d"
    unzip -q -o "$f" -d "$d" -x 'jni/*' 'assets/*'
    # this aapt knows ids only as <item type="id">
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d classes -x 'META-INF/*'
    done
  done
  touch classes/.aars
fi
# The app's res and every AAR's res go into one table; R is written for each package.
res="" packages=""
for d in aar/*/; do
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$app/AndroidManifest.xml" -S "$app/res" $res \
  -I "$framework" -J generated-sources/r -F resources.ap_ \
  --custom-package com.lorrilio.whatsappstickers --extra-packages "${packages#:}"
