/*
 * Holds the error entries of a document test protocol parsed from XML. resolveErrors labels each
 * entry's level with a name from settings.
 */
package app.exchange.model;

import android.content.Context;

import app.settings.XmlSettingsLoader;
import app.settings.XmlSettingsLoader.LevelSetting;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="DocTestProt", strict = false)
public class DocTestProtocol {
	@ElementList(inline = true)
	private List<ErrorItem> errors;

	public void resolveErrors(Context context)
	{
		// The errors list is iterated without a null check. An entry whose level has no setting
		// keeps its previous resolved text.
		for (ErrorItem item : errors) {
			LevelSetting setting = XmlSettingsLoader.findLevel(context, item.getLevel());
			if (setting != null) {
				item.setResolvedText(setting.name);
			}
		}
	}

	public List<ErrorItem> getErrors() {
		return errors;
	}
}
