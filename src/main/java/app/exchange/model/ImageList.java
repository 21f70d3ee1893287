/*
 * Wraps the page entries under an img element. With no page children the list is null rather than
 * empty.
 */
package app.exchange.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="img", strict = false)
public class ImageList {
	@ElementList(inline = true, required = false)
	private List<ImagePage> pages;

	public List<ImagePage> getPages() {
		return pages;
	}
}
