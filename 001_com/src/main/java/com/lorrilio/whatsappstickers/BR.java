/*
 * Holds a single static integer constant, _all, set to zero.
 */
package com.lorrilio.whatsappstickers;

public class BR {
    public static final int _all = 0;
}
