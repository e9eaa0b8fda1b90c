/*
 * Paints a 400 by 20 DialogSeparator into an image and checks that row 8 stays gray left of the
 * text and 20 pixels past its end, which is taken as 105 plus the text's width.
 */
package com.fenvevo.configwizzard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DialogSeparatorTest {
	@Test
	void theLineIsClearedOnlyAroundTheText() {
		DialogSeparator separator = new DialogSeparator("Text", 100, new Dimension(400, 20));
		separator.setSize(400, 20);
		BufferedImage image = new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		separator.paint(g);
		int textEnd = 105 + g.getFontMetrics(separator.getFont()).stringWidth("Text");
		assertEquals(Color.GRAY.getRGB(), image.getRGB(textEnd + 20, 8));
		assertEquals(Color.GRAY.getRGB(), image.getRGB(50, 8));
		g.dispose();
	}
}
