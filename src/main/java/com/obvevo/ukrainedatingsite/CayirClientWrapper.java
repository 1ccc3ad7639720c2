/*
 * Melon chat client fixed to CAYIR_ROOM, so it uses the room broadcast channels.
 */
package com.obvevo.ukrainedatingsite;

import android.content.Context;

public class CayirClientWrapper extends MelonClientWrapper {

    public CayirClientWrapper(Context context) {
        super(context, SimpleConstants.CAYIR_ROOM);
    }
}
