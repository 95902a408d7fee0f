/*
 * Holds integer id arrays and, beside each, index constants that name a position in that array, so
 * a value can be looked up by name instead of by a bare position. Each constant must match its
 * array's order: Keyboard_keyHeight = 1 selects Keyboard[1], and moving an array entry without
 * updating its constants would select a different id. Every array here is in ascending order.
 */
package com.bramedor.res;

public final class ResourceIds
{
  public static final int Button_shadowColor = 0;
  public static final int Button_shadowDx = 2;
  public static final int Button_shadowDy = 3;
  public static final int Button_shadowRadius = 1;
  public static final int Gallery1_android_galleryItemBackground = 0;
  /**
   * Button shares its first two ids with KeyboardView: Button_shadowColor = 0 gives 2130771982,
   * the id KeyboardView_shadowColor = 10 selects, and Button_shadowRadius = 1 matches
   * KeyboardView_shadowRadius = 11.
   */
  public static final int[] Button = { 2130771982, 2130771983, 2130772004, 2130772005 };
  /**
   * Single-entry arrays such as this one pair with one index constant of 0.
   */
  public static final int[] Gallery1 = { 16842828 };
  public static final int Keyboard_horizontalGap = 2;
  public static final int Keyboard_keyHeight = 1;
  public static final int Keyboard_keyWidth = 0;
  public static final int Keyboard_verticalGap = 3;
  public static final int[] Keyboard = { 2130771984, 2130771985, 2130771986, 2130771987 };
  public static final int KeyboardView_keyBackground = 1;
  public static final int KeyboardView_keyPreviewHeight = 7;
  public static final int KeyboardView_keyPreviewLayout = 5;
  public static final int KeyboardView_keyPreviewOffset = 6;
  public static final int KeyboardView_keyTextColor = 4;
  public static final int KeyboardView_keyTextSize = 2;
  public static final int KeyboardView_keyboardViewStyle = 0;
  public static final int KeyboardView_labelTextSize = 3;
  public static final int KeyboardView_popupLayout = 9;
  public static final int KeyboardView_shadowColor = 10;
  public static final int KeyboardView_shadowRadius = 11;
  public static final int KeyboardView_verticalCorrection = 8;
  /**
   * Twelve entries, so valid KeyboardView_ indexes run 0 to 11, and the constants above use each
   * index exactly once.
   */
  public static final int[] KeyboardView = { 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983 };
  public static final int KeyboardViewPreviewState_state_long_pressable = 0;
  public static final int[] KeyboardViewPreviewState = { 2130772001 };
  public static final int Keyboard_Key_codes = 1;
  public static final int Keyboard_Key_iconPreview = 8;
  public static final int Keyboard_Key_isModifier = 5;
  public static final int Keyboard_Key_isRepeatable = 7;
  public static final int Keyboard_Key_isSticky = 6;
  public static final int Keyboard_Key_keyEdgeFlags = 4;
  public static final int Keyboard_Key_keyIcon = 11;
  public static final int Keyboard_Key_keyLabel = 10;
  public static final int Keyboard_Key_keyOutputText = 9;
  public static final int Keyboard_Key_keyboardMode = 0;
  public static final int Keyboard_Key_popupCharacters = 3;
  public static final int Keyboard_Key_popupKeyboard = 2;
  public static final int[] Keyboard_Key = { 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000 };
  public static final int Keyboard_Row_keyboardMode = 1;
  public static final int Keyboard_Row_rowEdgeFlags = 0;
  /**
   * Keyboard_Row[1] equals Keyboard_Key[0], so Keyboard_Row_keyboardMode = 1 and
   * Keyboard_Key_keyboardMode = 0 name the same id through different positions.
   */
  public static final int[] Keyboard_Row = { 2130771988, 2130771989 };
  public static final int LabelView_text = 0;
  public static final int LabelView_textColor = 1;
  public static final int LabelView_textSize = 2;
  public static final int[] LabelView = { 2130771968, 2130771969, 2130771970 };
  public static final int LockPatternView_aspect = 0;
  public static final int[] LockPatternView = { 2130771971 };
  public static final int Theme_Button = 1;
  public static final int Theme_backgroundDimAmount = 0;
  public static final int[] Theme = { 2130772002, 2130772003 };
  public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
  public static final int[] TogglePrefAttrs = { 16842900 };
}
