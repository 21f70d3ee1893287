/*
 * Resolves numeric codes to display settings by scanning XML resources bundled with the app, and
 * gathers custom domain and email entries. Each find method opens its own parser on one resource,
 * reads events until END_DOCUMENT, and builds a fresh holder from the first start tag whose
 * element name and id or code attribute match the requested number. No state is shared between
 * calls, so they can run in any order. Every attribute read goes through readAttribute. Any
 * exception is logged and yields null from a find method, or the entries gathered so far from a
 * list method.
 */
package app.settings;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class XmlSettingsLoader {

	/**
	 * Result of findDocument; name holds the matching element's label attribute, not a name
	 * attribute.
	 */
	public static class DocumentSetting
	{
		public String name;
	}

	/**
	 * Returns the first document element whose code attribute equals documentId, or null when none
	 * matches or reading fails; each call rescans the resource from the start.
	 */
	public static DocumentSetting findDocument(Context context, int documentId)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.document);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                // The id is compared as text: documentId 42 becomes "42", which matches code="42"
                // but not code="042" or code=" 42". The element name is checked first, so
                // readAttribute runs only on document tags.
                if (e == XmlPullParser.START_TAG && "document".equals(parser.getName()) && Integer.toString(documentId).equals(readAttribute(context, parser, "code"))) {
                    XmlSettingsLoader.DocumentSetting setting = new XmlSettingsLoader.DocumentSetting();

                    setting.name = readAttribute(context, parser, "label");

                    return setting;
                }
            }
        } catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdActions settings.", e);
		}

        // Reached when END_DOCUMENT arrives with no match, or after a logged exception.
        return null;
	}

	/**
	 * Result of findAction: a display name and a packed ARGB color int.
	 */
	public static class ActionSetting
	{
		public String name;
		public int color;
	}

	/**
	 * Finds the first action element whose id attribute equals actionId and fills both fields from
	 * that element.
	 */
	public static ActionSetting findAction(Context context, int actionId)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.action);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				if(e == XmlPullParser.START_TAG && "action".equals(parser.getName()) && Integer.toString(actionId).equals(readAttribute(context, parser, "id")))
                {
                    ActionSetting setting = new ActionSetting();

                    setting.name = readAttribute(context, parser, "name");
                    // parseColor turns a string such as #FF0000 into the int 0xFFFF0000; an
                    // unparsable value throws, and the catch below then makes the whole lookup
                    // return null instead of a half-filled setting.
                    setting.color = Color.parseColor(readAttribute(context, parser, "color"));

					return setting;
				}
			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdActions settings.", e);
		}

        return null;
	}

	public static class ControlSetting
	{
		public String name;
	}

	/**
	 * Same scan as findDocument but over control elements, matched on the code attribute and
	 * returning the name attribute.
	 */
	public static ControlSetting findControl(Context context, int controlCode)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.control);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (e == XmlPullParser.START_TAG && "control".equals(parser.getName()) && Integer.toString(controlCode).equals(readAttribute(context, parser, "code"))) {
                    XmlSettingsLoader.ControlSetting setting = new XmlSettingsLoader.ControlSetting();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
                }
            }
        } catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdControl settings.", e);
		}

        return null;
	}

	public static class ControlStateSetting
	{
		public String name;
	}

	/**
	 * Looks for state elements matched on code; findState also reads state elements but from a
	 * different resource and matches on id, so the two are not interchangeable.
	 */
	public static ControlStateSetting findControlState(Context context, int stateCode)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.controlState);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				if(e == XmlPullParser.START_TAG && "state".equals(parser.getName()) && Integer.toString(stateCode).equals(readAttribute(context, parser, "code")))
				{
                    ControlStateSetting setting = new ControlStateSetting();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
				}
			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdControlState settings.", e);
		}

        return null;
	}

	public static class LevelSetting
	{
		public String name;
	}

	/**
	 * Finds the first level element whose id equals levelId and returns its name, or null.
	 */
	public static LevelSetting findLevel(Context context, int levelId)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.level);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				if(e == XmlPullParser.START_TAG && "level".equals(parser.getName()) && Integer.toString(levelId).equals(readAttribute(context, parser, "id")))
				{
                    LevelSetting setting = new LevelSetting();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
				}
			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdState settings.", e);
		}

        return null;
	}

	public static class StateSetting
	{
		public String name;
	}

	/**
	 * Matches state elements by their id attribute in the state resource, returning the name of
	 * the first hit.
	 */
	public static StateSetting findState(Context context, int stateId)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.state);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				if(e == XmlPullParser.START_TAG && "state".equals(parser.getName()) && Integer.toString(stateId).equals(readAttribute(context, parser, "id")))
				{
                    StateSetting setting = new StateSetting();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
				}
			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdState settings.", e);
		}

        return null;
	}

	public static class UnitSetting
	{
		public String name;
	}

	/**
	 * Finds the first unit element whose id equals unitId; on no match or on error the result is
	 * null.
	 */
	public static UnitSetting findUnit(Context context, int unitId)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.unit);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				if(e == XmlPullParser.START_TAG && "unit".equals(parser.getName()) && Integer.toString(unitId).equals(readAttribute(context, parser, "id")))
				{
                    UnitSetting setting = new UnitSetting();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
				}
			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load EdState settings.", e);
		}

        return null;
	}

	/**
	 * Result of findType; unlike the other holders it stores the title attribute.
	 */
	public static class TypeSetting
	{
		public String title;
	}

	/**
	 * Scans type elements for a code attribute equal to typeCode and copies that element's title.
	 */
	public static TypeSetting findType(Context context, int typeCode)
	{
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.type);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				if(e == XmlPullParser.START_TAG && "type".equals(parser.getName()) && Integer.toString(typeCode).equals(readAttribute(context, parser, "code")))
				{
                    TypeSetting setting = new TypeSetting();

                    setting.title = readAttribute(context, parser, "title");

                    return setting;
				}
			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying to load SwCheckTimeType settings.", e);
		}

        return null;
	}

	public static class ResultSetting
	{
		public String name;
	}

    /**
     * Looks up result elements by id in the results resource; findCfResult reads the same element
     * and attribute names from the cfResults resource instead.
     */
    public static ResultSetting findResult(Context context, int resultId)
    {
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.results);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if(e == XmlPullParser.START_TAG && "result".equals(parser.getName()) && Integer.toString(resultId).equals(readAttribute(context, parser, "id")))
                {
                    ResultSetting setting = new ResultSetting();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
                }
            }
        } catch (Exception e) {
            Log.e(".EdHelper", "Error while trying to load SwResults settings.", e);
        }

        return null;
    }

    /**
     * Holder returned by findCfResult, carrying the matched element's name attribute.
     */
    public static class CfResult
    {
        public String name;
    }

    /**
     * Reads an attribute, resolving it through the string resources when it is a resource reference.
     */
    private static String readAttribute(Context context, XmlResourceParser parser, String attributeName)
	{
		// Passing 0 as the default means a literal value or a missing attribute both give 0; a
		// missing attribute then falls through to getAttributeValue, which returns null, and that
		// null ends up in the caller's field.
		int att = parser.getAttributeResourceValue(null, attributeName, 0);
		if (att == 0)
			return parser.getAttributeValue(null, attributeName);
		else
			return context.getString(att);

	}

    /**
     * Same lookup as findResult but against the cfResults resource, returning the first result
     * element whose id equals resultId.
     */
    public static CfResult findCfResult(Context context, int resultId)
    {
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.cfResults);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if(e == XmlPullParser.START_TAG && "result".equals(parser.getName()) && Integer.toString(resultId).equals(readAttribute(context, parser, "id")))
                {
                    CfResult setting = new CfResult();

                    setting.name = readAttribute(context, parser, "name");

                    return setting;
                }
            }
        } catch (Exception e) {
            Log.e(".EdHelper", "Error while trying to load CfSwRes settings.", e);
        }

        return null;
    }

    /**
     * Collects the domain attribute of every custom element, in document order; duplicates are
     * kept and elements without a domain are skipped.
     */
    public static List<String> getCustomDomains(Context context)
	{
		// Created before the try so that, if parsing throws midway, entries already added are
		// still returned rather than null; with no matches the list is empty.
		List<String> lista = new ArrayList();
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.custom);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				// The attribute is read twice, once for the null check and once for the value; a
				// missing attribute gives null and the element is skipped.
				if(e == XmlPullParser.START_TAG && "custom".equals(parser.getName()) && readAttribute(context, parser, "domain") != null)
				{
					lista.add(readAttribute(context, parser, "domain"));
				}

			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying getCustomMail.", e);
		}

		return lista;
	}

	/**
	 * Reads the same custom resource as getCustomDomains but gathers email attributes, so one
	 * custom element can feed both lists.
	 */
	public static List<String> getCustomEmails(Context context)
	{
		List<String> lista = new ArrayList();
        try {
            XmlResourceParser parser = context.getResources().getXml(XmlResourceIds.custom);
            while (true) {
                int e = parser.next();
                if (e == XmlPullParser.END_DOCUMENT) {
                    break;
                }

				// Elements lacking an email attribute, such as ones carrying only a domain, are
				// left out of the list.
				if(e == XmlPullParser.START_TAG && "custom".equals(parser.getName()) && readAttribute(context, parser, "email") != null)
				{
					lista.add(readAttribute(context, parser, "email"));
				}

			}
		} catch (Exception e) {
			Log.e(".EdHelper", "Error while trying getCustomMail.", e);
		}

		return lista;
	}
}
