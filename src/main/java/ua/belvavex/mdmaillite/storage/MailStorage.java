/*
 * Injectable singleton that accepts a Context and keeps no state.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MailStorage {

    @Inject
    public MailStorage(Context context) {
    }

}
