/*
 * Supplies a LetterListAdapter on each get() call: it takes a Context from the injected provider
 * and passes it to createAdapter, which builds a new adapter every time.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.Context;

import javax.inject.Provider;

public final class LetterListAdapterFactory implements Provider<LetterListAdapter> {
    @Override
    public LetterListAdapter get() {
        return createAdapter(this.context.get());
    }

    private final javax.inject.Provider<Context> context;
    public LetterListAdapterFactory(Provider<Context> context) {
        super();
        this.context = context;
    }

    public static LetterListAdapter createAdapter(Context c) {
        return new LetterListAdapter(c);
    }
}
