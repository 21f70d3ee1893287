/*
 * Assigns a DataManager straight into the mDataManager field of the given EmailToDialog.
 */
package ua.belvavex.mdmaillite.ui.pay;

import ua.belvavex.mdmaillite.domain.DataManager;

public final class EmailToDialogInjector
{
	public static void injectDataManager(EmailToDialog instance, DataManager dataManager)
	{
		instance.mDataManager = dataManager;
	}
}
