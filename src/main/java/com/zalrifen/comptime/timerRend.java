package com.zalrifen.comptime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders one digit of the MM:SS time combos in a large font, white on black like the rest of the
 * main window. The item under the pointer in the open list is shaded dark gray.
 */
public class timerRend extends JLabel implements ListCellRenderer {

	private Font digitFont = new Font("SansSerif", Font.PLAIN, 64);

	public timerRend() {
		setOpaque(true);
		setHorizontalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// The combo box sets its own font and colours on this label to paint its closed state, so
		// they are set again for every cell of the list.
		setText(String.valueOf(value));
		setFont(digitFont);
		setForeground(Color.WHITE);
		setBackground(isSelected && index >= 0 ? Color.DARK_GRAY : Color.BLACK);
		return this;
	}
}
