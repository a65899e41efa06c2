package ch.abacus.lib.awt;

import java.awt.Color;

/**
 * Names the colors a themed user interface asks for, by role. The roles cover status and action
 * colors, borders, text editors, grids, selection, tabs, buttons, labels, panel areas, catalog
 * views, popups and scrollbars, and the palette also has an identifier. Each implementation
 * supplies one Color per role; the interface states nothing about null values or whether colors
 * may change.
 */
public interface ColorPalette {

	/**
	 * Tells palettes apart; the interface sets no format for the identifier.
	 */
	String getID();
	
	Color getPrimary();

	Color getPrimaryText();

	Color getInformation();

	Color getSecondary();

	Color getSecondaryText();

	Color getDanger();

	Color getNew();

	Color getAction();

	Color getSuccess();

	Color getBad();

	Color getWarning();

	Color getEdit();

	Color getBorder();
	
	Color getBorderDisabled();	

	Color getBorderFocused();

	Color getEditorText();

	Color getEditorTextInactive();

	Color getEditorTextLight();

	Color getEditorBackground();

	/**
	 * Editor backgrounds come as four roles: plain, error, inactive and focused.
	 */
	Color getEditorBackgroundError();

	Color getEditorBackgroundInactive();

	Color getEditorBackgroundFocused();

	Color getEditorBorder();

	Color getGridHeaderBackground();

	Color getGridHeaderBorder();

	Color getGridHeaderForeground();

	Color getGridSelectionBackgroundUnfocused();

	Color getGridSelectionBackgroundFocused();

	Color getGridZebra();

	Color getSelectionBackground();

	Color getSelectionText();

	Color getTabbedPaneTabBackground();

	Color getTabbedPaneUnselectedTabBackground();

	Color getButtonSelected();

	Color getButtonPressed();

	Color getButtonTextInactive();

	Color getLabel();

	Color getLabelDisabled();

	Color getLabelLight();

	Color getLabelDark();

	Color getPanelExtenderLine();

	Color getPanelExtenderText();

	Color getGroupingPanelBackground();

	Color getGroupingPanelText();

	Color getGroupingPanelLine();

	Color getDisabled();

	Color getAppBackground();

	Color getPanelBackground();

	Color getToolbarBackground();

	Color getStatusbarBackground();

	Color getFooterBackground();

	Color getInfoPanelBackground();

	Color getCatalogTapeButtonBackground();

	Color getCatalogTapeBackground();

	Color getCatalogItemBackground();

	Color getCatalogItemText();

	Color getCatalogItemSelectedBackground();

	Color getCatalogTitlePaneText();

	Color getCatalogTitlePaneBackground();

	Color getControlBackground();

	Color getControlBackgroundHover();

	Color getPopupBackground();

	Color getPopupText();

	Color getPopupBorder();

	/**
	 * Scrollbar colors are split into separate roles for the bar, its track, and the thumb with
	 * its border and highlight.
	 */
	Color getScrollbar();

	Color getScrollbarTrack();

	Color getScrollbarThumb();

	Color getScrollbarThumbBorder();

	Color getScrollbarThumbHighlight();

}
