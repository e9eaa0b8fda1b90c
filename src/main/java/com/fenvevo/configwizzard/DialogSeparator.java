/*
 * Swing label that paints itself as an etched horizontal rule across its full width, with its
 * text, if any, drawn over the rule at a horizontal offset on a patch of background. Its size is
 * pinned to one preferred size so layouts neither stretch nor shrink it.
 */
package com.fenvevo.configwizzard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * 
 *标注语句的长短横线
 *@function 
 */
public class DialogSeparator extends JLabel {

	private int offset = 15;
	private Dimension preferredSize =null;
	public DialogSeparator(){
		super();
	}
	
	public DialogSeparator(String text){
		super(text);
	}
	
	public DialogSeparator(String text,int labelLength,Dimension parentPreferred){
		super(text);
		// The text starts 5 pixels past labelLength, and the given size becomes the fixed size.
		offset = labelLength + 5;
		preferredSize = parentPreferred;
	}
	
	@Override
	public Dimension getPreferredSize(){
		if(preferredSize != null){
			return preferredSize;
		}
		// Without a fixed size the width follows the parent, so the label must sit in a container
		// before layout asks.
		return new Dimension(getParent().getWidth(),20);
	}
	
	@Override
	public Dimension getMinimumSize(){
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMaximumSize(){
		return getPreferredSize();
	}
	
	/**
	 * @param offset-文字的水平偏移量
	 *
	 * @function 设置文字偏移量
	 */
	public void setOffset(int offset)
	{
		this.offset = offset;
	}

	@Override
	public void paint(Graphics g){
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Dimension size = getSize();
		// A gray line with a white line just below gives the etched look; for height 20, y is 8
		// and then 9.
		int y = (size.height - 3)/2 ;
		g.setColor(Color.GRAY);
		g.drawLine(0, y, size.width - 1, y);
		y++;
		g.setColor(Color.WHITE);
		g.drawLine(0, y, size.width - 1, y);
		String text = getText();
		if(text == null || text.length() ==0){
			return ;
		}
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		// The baseline centres the ascent vertically: height 20 with ascent 12 gives 16.
		int nBaseline = (size.height + fm.getAscent()) /2 ;
		int textWidth = fm.stringWidth(text);
		g.setColor(getBackground());
		// The background fill runs from 5 pixels before the text to 5 pixels after it, leaving a
		// gap in the line around it.
		g.fillRect(offset - 5, 0, textWidth + 10, size.height);
		g.setColor(getForeground());
		g.drawString(text, offset, nBaseline);
	}

}
