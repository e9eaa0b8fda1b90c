/*
 * Text field document that accepts an insertion only when the whole resulting text parses as an
 * int no larger than max.
 */
package com.fenvevo.configwizzard;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MaxDigitsDocument extends PlainDocument {
	private int max;

	public MaxDigitsDocument(int max) {
		this.max = max;
	}

	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null)
			return;

		// 判断文本框内容是否合法
		boolean valid = false;
		try {
			StringBuffer strBuf = new StringBuffer(this.getText(0, this.getLength()));
			strBuf.insert(offs, str);
			// With max 100 and text "10", inserting "0" gives 100 and is kept; inserting "5" gives
			// 105 and is dropped, as is any text that fails to parse.
			int newValue = Integer.parseInt(strBuf.toString());
			if (newValue <= max) {
				valid = true;
			}
		} catch (Exception e) {
			valid = false;
		}

		if (valid)
			super.insertString(offs, str, a);
	}
}
