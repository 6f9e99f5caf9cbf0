/*
 * Declares an empty class whose annotation suppresses unused-code warnings.
 */
package com.lorrilio.whatsappstickers;

@SuppressWarnings("unused")
public class DataBindingInfo {

}
