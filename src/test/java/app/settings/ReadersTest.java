/*
 * Feeds small XML documents built from strings to the static readers and checks the mapped fields.
 * The cases are an EdAction with an unknown element, a SwProcess with nested list elements, and an
 * EdResponse that lacks a required element.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.junit.Test;

import app.exchange.model.EdAction;
import app.exchange.model.SwProcess;

public class ReadersTest {

	/**
	 * Wraps the string's UTF-8 bytes in an in-memory stream, the form each reader's read takes.
	 */
	private static InputStream xml(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void edActionIsRead() throws Exception {
		// Dates arrive as yyyyMMdd or yyyyMMdd'T'HHmmss. The trailing Unknown element must be
		// skipped rather than fail the read. Only DocInNum is given, so getDocNumber stays null.
		EdAction action = EdActionReader.read(xml("<EdAction><DocCode>82</DocCode><DocInId>5</DocInId>"
				+ "<DocInNum>UA-1</DocInNum><DocInModified>20240102</DocInModified><ActionCode>93</ActionCode>"
				+ "<ActionDate>20240102T153000</ActionDate><UserName>U</UserName><OrgCode>123</OrgCode>"
				+ "<OrgName>Org</OrgName><Unknown/></EdAction>"));
		assertEquals(82, action.getDocCode());
		assertEquals(93, action.getActionCode());
		assertEquals("UA-1", action.getDocInNumber());
		assertNull(action.getDocNumber());
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// A date-only value reads as midnight, while ActionDate keeps its 15:30.
		assertEquals("2024-01-02 00:00", f.format(action.getDocInModified()));
		assertEquals("2024-01-02 15:30", f.format(action.getActionDate()));
	}

	@Test
	public void swProcessListsAreRead() throws Exception {
		// Each sw_result and sw_ko_images element adds an entry to its list, with doc_img given as
		// base64 text. An element kind that never appears leaves its list null, as getCheckTimes
		// shows.
		SwProcess proc = SwProcessReader.read(xml("<SwProc><sw_num>7</sw_num><cs_date>20240102</cs_date>"
				+ "<cs_cust_inner>100</cs_cust_inner>"
				+ "<sw_result><cs_type_control>1</cs_type_control><cs_result>2</cs_result>"
				+ "<cs_created>20240102</cs_created><cs_creator>C</cs_creator></sw_result>"
				+ "<sw_ko_images><doc_img>AQI=</doc_img><doc_filename>a.png</doc_filename></sw_ko_images></SwProc>"));
		assertEquals("7", proc.getSwNumber());
		assertEquals(2, proc.getResults().get(0).getResult());
		assertEquals("a.png", proc.getImages().get(0).getFileName());
		assertNull(proc.getCheckTimes());
	}

	/**
	 * The test passes if read throws any exception.
	 */
	@Test(expected = Exception.class)
	public void aMissingRequiredElementFails() throws Exception {
		EdResponseReader.read(xml("<EdResponse><MessageID>1</MessageID></EdResponse>"));
	}
}
