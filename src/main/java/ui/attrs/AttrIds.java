/*
 * Holds a fixed table of 273 named int constants, with no methods and a class declared abstract so
 * it cannot be instantiated directly. 234 values are written in their declarations and are
 * compile-time constants; the other 39 are blank finals that get their values in the static block
 * at the end, which makes them ordinary static fields read at run time. The split matters to
 * callers: only the first kind can appear as switch case labels or annotation values, and only
 * reading the second kind makes the class initialize.
 */
package ui.attrs;

/**
 * No abstract methods are declared; abstract only blocks direct instantiation, and the implicit
 * constructor still lets a subclass be created, which would inherit nothing but these static
 * fields.
 */
public abstract class AttrIds {
  /**
   * A field with an initializer, like this one, is a constant variable: javac copies 2130968579
   * into each class that reads it, so a change here reaches those classes only when they are
   * recompiled.
   */
  public static final int actionBarDivider = 2130968579;
  public static final int actionBarItemBackground = 2130968580;
  /**
   * A blank final with no initializer; the static block assigns it 2130968581. Since it is not a
   * constant expression, readers fetch it at run time, and it cannot serve as a switch case label.
   */
  public static final int actionBarPopupTheme;
  public static final int actionBarSize;
  /**
   * Values climb in step with the alphabetical order of the names, however they are set:
   * 2130968579 and 2130968580 above, the blank finals at 2130968581 and 2130968582, then
   * 2130968583 here.
   */
  public static final int actionBarSplitStyle = 2130968583;
  public static final int actionBarStyle;
  public static final int actionBarTabBarStyle = 2130968585;
  public static final int actionBarTabStyle = 2130968586;
  public static final int actionBarTabTextStyle = 2130968587;
  public static final int actionBarTheme;
  public static final int actionBarWidgetTheme;
  public static final int actionButtonStyle = 2130968590;
  public static final int actionDropDownStyle = 2130968591;
  public static final int actionLayout = 2130968592;
  public static final int actionMenuTextAppearance = 2130968593;
  public static final int actionMenuTextColor = 2130968594;
  public static final int actionModeBackground = 2130968595;
  public static final int actionModeCloseButtonStyle = 2130968596;
  public static final int actionModeCloseContentDescription = 2130968597;
  public static final int actionModeCloseDrawable = 2130968598;
  public static final int actionModeCopyDrawable = 2130968599;
  public static final int actionModeCutDrawable = 2130968600;
  public static final int actionModeFindDrawable = 2130968601;
  public static final int actionModePasteDrawable = 2130968602;
  /**
   * Blank finals fill slots in the same sequence rather than a separate range; this one receives
   * 2130968603, between actionModePasteDrawable at 2130968602 and actionModeSelectAllDrawable at
   * 2130968604.
   */
  public static final int actionModePopupWindowStyle;
  public static final int actionModeSelectAllDrawable = 2130968604;
  public static final int actionModeShareDrawable = 2130968605;
  public static final int actionModeSplitBackground = 2130968606;
  public static final int actionModeStyle;
  public static final int actionModeTheme = 2130968608;
  public static final int actionModeWebSearchDrawable = 2130968609;
  public static final int actionOverflowButtonStyle;
  public static final int actionOverflowMenuStyle;
  public static final int actionProviderClass = 2130968612;
  /**
   * The numbering has gaps: after actionProviderClass at 2130968612 this field takes 2130968614,
   * and no field here holds 2130968613.
   */
  public static final int actionViewClass = 2130968614;
  public static final int activityChooserViewStyle = 2130968616;
  /**
   * Wider gaps occur too, from activityChooserViewStyle at 2130968616 to 2130968620 here, leaving
   * three values unclaimed.
   */
  public static final int alertDialogButtonGroupStyle = 2130968620;
  public static final int alertDialogCenterButtons;
  public static final int alertDialogStyle;
  public static final int alertDialogTheme;
  public static final int allowStacking = 2130968627;
  public static final int alphabeticModifiers = 2130968629;
  public static final int arrowHeadLength = 2130968641;
  public static final int arrowShaftLength = 2130968642;
  public static final int autoCompleteTextViewStyle;
  public static final int autoSizeMaxTextSize = 2130968648;
  public static final int autoSizeMinTextSize = 2130968649;
  public static final int autoSizePresetSizes = 2130968650;
  public static final int autoSizeStepGranularity = 2130968651;
  public static final int autoSizeTextType = 2130968652;
  /**
   * Short names such as background, color, height and title do not clash with members of the same
   * name elsewhere, because callers qualify them, as in AttrIds.background.
   */
  public static final int background = 2130968654;
  public static final int backgroundSplit = 2130968661;
  public static final int backgroundStacked = 2130968662;
  public static final int backgroundTint = 2130968663;
  public static final int backgroundTintMode = 2130968664;
  public static final int barLength = 2130968680;
  public static final int borderlessButtonStyle = 2130968700;
  public static final int buttonBarButtonStyle = 2130968719;
  public static final int buttonBarNegativeButtonStyle = 2130968720;
  public static final int buttonBarNeutralButtonStyle = 2130968721;
  public static final int buttonBarPositiveButtonStyle = 2130968722;
  public static final int buttonBarStyle = 2130968723;
  public static final int buttonCompat = 2130968724;
  public static final int buttonGravity = 2130968725;
  public static final int buttonIconDimen = 2130968727;
  public static final int buttonPanelSideLayout = 2130968730;
  /**
   * Reading a blank final like this one makes AttrIds initialize and run its static block; reading
   * a constant variable such as buttonStyleSmall on the next line does not, because its value was
   * already copied into the reader.
   */
  public static final int buttonStyle;
  public static final int buttonStyleSmall = 2130968733;
  public static final int buttonTint = 2130968734;
  public static final int buttonTintMode = 2130968735;
  public static final int checkMarkCompat = 2130968778;
  public static final int checkMarkTint = 2130968779;
  public static final int checkMarkTintMode = 2130968780;
  public static final int checkboxStyle;
  public static final int checkedTextViewStyle;
  public static final int closeIcon = 2130968828;
  public static final int closeItemLayout = 2130968835;
  public static final int collapseContentDescription = 2130968836;
  public static final int collapseIcon = 2130968837;
  public static final int color = 2130968847;
  public static final int colorAccent;
  public static final int colorBackgroundFloating = 2130968849;
  public static final int colorButtonNormal;
  public static final int colorControlActivated;
  public static final int colorControlHighlight;
  public static final int colorControlNormal;
  /**
   * A switch over these values may use colorError as a case label but not colorControlNormal just
   * above, since only an initializer in the declaration makes a field a constant expression.
   */
  public static final int colorError = 2130968857;
  public static final int colorPrimary = 2130968884;
  public static final int colorPrimaryDark = 2130968886;
  public static final int colorSwitchThumbNormal;
  public static final int commitIcon = 2130968915;
  public static final int contentDescription = 2130968925;
  public static final int contentInsetEnd = 2130968926;
  public static final int contentInsetEndWithActions = 2130968927;
  public static final int contentInsetLeft = 2130968928;
  public static final int contentInsetRight = 2130968929;
  public static final int contentInsetStart = 2130968930;
  public static final int contentInsetStartWithNavigation = 2130968931;
  public static final int controlBackground = 2130968941;
  public static final int customNavigationLayout = 2130968971;
  public static final int defaultQueryHint = 2130968989;
  public static final int dialogCornerRadius = 2130968998;
  public static final int dialogPreferredPadding = 2130969003;
  /**
   * Annotation element values must be constant expressions as well, so dialogPreferredPadding
   * above can be used there but dialogTheme, set in the static block, cannot.
   */
  public static final int dialogTheme;
  public static final int displayOptions = 2130969007;
  public static final int divider = 2130969008;
  public static final int dividerHorizontal = 2130969010;
  public static final int dividerPadding = 2130969013;
  public static final int dividerVertical = 2130969015;
  public static final int drawableBottomCompat = 2130969021;
  public static final int drawableEndCompat = 2130969022;
  public static final int drawableLeftCompat = 2130969023;
  public static final int drawableRightCompat = 2130969024;
  public static final int drawableSize = 2130969025;
  public static final int drawableStartCompat = 2130969026;
  public static final int drawableTint = 2130969027;
  public static final int drawableTintMode = 2130969028;
  public static final int drawableTopCompat = 2130969029;
  public static final int drawerArrowStyle;
  public static final int dropDownListViewStyle;
  public static final int dropdownListPreferredItemHeight = 2130969034;
  public static final int editTextBackground = 2130969039;
  public static final int editTextColor = 2130969040;
  public static final int editTextStyle;
  public static final int elevation = 2130969043;
  public static final int emojiCompatEnabled = 2130969047;
  public static final int expandActivityOverflowButtonDrawable = 2130969076;
  public static final int firstBaselineToTopHeight = 2130969127;
  public static final int fontFamily = 2130969164;
  public static final int fontVariationSettings = 2130969174;
  public static final int gapBetweenBars = 2130969182;
  public static final int goIcon = 2130969184;
  public static final int height = 2130969191;
  public static final int hideOnContentScroll = 2130969200;
  public static final int homeAsUpIndicator = 2130969206;
  public static final int homeLayout = 2130969207;
  public static final int icon = 2130969211;
  public static final int iconTint = 2130969218;
  public static final int iconTintMode = 2130969219;
  public static final int iconifiedByDefault = 2130969220;
  /**
   * Java's definite-assignment rule makes the static block assign each blank final, such as
   * imageButtonStyle, exactly once; leaving one out or assigning it twice fails compilation.
   */
  public static final int imageButtonStyle;
  public static final int indeterminateProgressStyle = 2130969231;
  public static final int initialActivityCount = 2130969237;
  public static final int isLightTheme = 2130969241;
  public static final int itemPadding = 2130969256;
  public static final int lastBaselineToBottomHeight = 2130969283;
  public static final int layout = 2130969286;
  public static final int lineHeight = 2130969371;
  public static final int listChoiceBackgroundIndicator = 2130969374;
  public static final int listChoiceIndicatorMultipleAnimated = 2130969375;
  public static final int listChoiceIndicatorSingleAnimated = 2130969376;
  public static final int listDividerAlertDialog = 2130969377;
  public static final int listItemLayout = 2130969378;
  public static final int listLayout = 2130969379;
  public static final int listMenuViewStyle;
  public static final int listPopupWindowStyle;
  public static final int listPreferredItemHeight = 2130969382;
  public static final int listPreferredItemHeightLarge = 2130969383;
  public static final int listPreferredItemHeightSmall = 2130969384;
  public static final int listPreferredItemPaddingEnd = 2130969385;
  public static final int listPreferredItemPaddingLeft = 2130969386;
  public static final int listPreferredItemPaddingRight = 2130969387;
  public static final int listPreferredItemPaddingStart = 2130969388;
  public static final int logo = 2130969389;
  public static final int logoDescription = 2130969391;
  public static final int maxButtonHeight = 2130969444;
  public static final int measureWithLargestChild = 2130969451;
  public static final int menu = 2130969452;
  public static final int multiChoiceItemLayout = 2130969517;
  public static final int navigationContentDescription = 2130969519;
  public static final int navigationIcon = 2130969520;
  public static final int navigationMode = 2130969522;
  public static final int numericModifiers = 2130969532;
  public static final int overlapAnchor = 2130969544;
  public static final int paddingBottomNoButtons = 2130969546;
  public static final int paddingEnd = 2130969548;
  public static final int paddingStart = 2130969551;
  public static final int paddingTopNoTitle = 2130969552;
  public static final int panelBackground = 2130969554;
  /**
   * panelMenuListTheme gets 2130969555, one above panelBackground and one below
   * panelMenuListWidth, so adding or moving a name means choosing a number that keeps the
   * ascending order.
   */
  public static final int panelMenuListTheme;
  public static final int panelMenuListWidth = 2130969556;
  public static final int popupMenuStyle = 2130969584;
  public static final int popupTheme = 2130969585;
  public static final int popupWindowStyle = 2130969586;
  public static final int preserveIconSpacing = 2130969601;
  public static final int progressBarPadding = 2130969604;
  public static final int progressBarStyle = 2130969605;
  public static final int queryBackground = 2130969609;
  public static final int queryHint = 2130969610;
  public static final int radioButtonStyle;
  public static final int ratingBarStyle;
  public static final int ratingBarStyleIndicator = 2130969615;
  public static final int ratingBarStyleSmall = 2130969616;
  public static final int searchHintIcon = 2130969645;
  public static final int searchIcon = 2130969646;
  public static final int searchViewStyle;
  public static final int seekBarStyle;
  public static final int selectableItemBackground = 2130969655;
  public static final int selectableItemBackgroundBorderless = 2130969656;
  public static final int showAsAction = 2130969679;
  public static final int showDividers = 2130969681;
  public static final int showText = 2130969685;
  public static final int showTitle = 2130969686;
  public static final int singleChoiceItemLayout = 2130969694;
  public static final int spinBars = 2130969708;
  public static final int spinnerDropDownItemStyle = 2130969709;
  public static final int spinnerStyle;
  public static final int splitTrack = 2130969715;
  public static final int srcCompat = 2130969721;
  public static final int state_above_anchor = 2130969732;
  public static final int subMenuArrow = 2130969746;
  public static final int submitBackground = 2130969751;
  public static final int subtitle = 2130969752;
  public static final int subtitleTextAppearance = 2130969754;
  public static final int subtitleTextColor = 2130969755;
  public static final int subtitleTextStyle = 2130969756;
  public static final int suggestionRowLayout = 2130969760;
  public static final int switchMinWidth = 2130969765;
  public static final int switchPadding = 2130969766;
  public static final int switchStyle;
  public static final int switchTextAppearance = 2130969770;
  public static final int textAllCaps = 2130969807;
  public static final int textAppearanceLargePopupMenu = 2130969830;
  public static final int textAppearanceListItem = 2130969832;
  public static final int textAppearanceListItemSecondary = 2130969833;
  public static final int textAppearanceListItemSmall = 2130969834;
  public static final int textAppearancePopupMenuHeader = 2130969836;
  public static final int textAppearanceSearchResultSubtitle = 2130969837;
  public static final int textAppearanceSearchResultTitle = 2130969838;
  public static final int textAppearanceSmallPopupMenu = 2130969839;
  public static final int textColorAlertDialogListItem = 2130969850;
  /**
   * textColorSearchUrl takes 2130969852, leaving 2130969851 and 2130969853 through 2130969863
   * unclaimed before textLocale at 2130969864.
   */
  public static final int textColorSearchUrl;
  public static final int textLocale = 2130969864;
  public static final int theme = 2130969876;
  public static final int thickness = 2130969877;
  public static final int thumbTextPadding = 2130969886;
  public static final int thumbTint = 2130969887;
  public static final int thumbTintMode = 2130969888;
  public static final int tickMark = 2130969892;
  public static final int tickMarkTint = 2130969893;
  public static final int tickMarkTintMode = 2130969894;
  public static final int tint = 2130969898;
  public static final int tintMode = 2130969899;
  public static final int title = 2130969901;
  public static final int titleMargin = 2130969905;
  public static final int titleMarginBottom = 2130969906;
  public static final int titleMarginEnd = 2130969907;
  public static final int titleMarginStart = 2130969908;
  public static final int titleMarginTop = 2130969909;
  public static final int titleMargins = 2130969910;
  public static final int titleTextAppearance = 2130969912;
  public static final int titleTextColor = 2130969913;
  public static final int titleTextStyle = 2130969915;
  /**
   * The last two blank finals, toolbarNavigationButtonStyle and toolbarStyle, take 2130969920 and
   * 2130969921, just below tooltipForegroundColor at 2130969923.
   */
  public static final int toolbarNavigationButtonStyle;
  public static final int toolbarStyle;
  public static final int tooltipForegroundColor = 2130969923;
  public static final int tooltipFrameBackground = 2130969924;
  public static final int tooltipText = 2130969926;
  public static final int track = 2130969931;
  public static final int trackTint = 2130969941;
  public static final int trackTintMode = 2130969942;
  public static final int viewInflaterClass = 2130969963;
  public static final int voiceIcon = 2130969969;
  public static final int windowActionBar = 2130969982;
  public static final int windowActionBarOverlay = 2130969983;
  public static final int windowActionModeOverlay = 2130969984;
  public static final int windowFixedHeightMajor = 2130969985;
  public static final int windowFixedHeightMinor = 2130969986;
  public static final int windowFixedWidthMajor = 2130969987;
  public static final int windowFixedWidthMinor = 2130969988;
  public static final int windowMinWidthMajor = 2130969989;
  public static final int windowMinWidthMinor = 2130969990;
  /**
   * windowNoTitle holds the largest value, 2130969991, which is 16513656 below Integer.MAX_VALUE;
   * with actionBarDivider at 2130968579 as the smallest, every value is a positive int, and the
   * range of 1413 values holds only 273 fields.
   */
  public static final int windowNoTitle = 2130969991;
  
  static {
    // Runs once, when the class is first initialized, and assigns all 39 blank finals, one literal
    // each, in their declaration order; the assignments do not depend on one another, so their
    // order changes no value.
    actionBarPopupTheme = 2130968581;
    actionBarSize = 2130968582;
    actionBarStyle = 2130968584;
    actionBarTheme = 2130968588;
    actionBarWidgetTheme = 2130968589;
    actionModePopupWindowStyle = 2130968603;
    actionModeStyle = 2130968607;
    actionOverflowButtonStyle = 2130968610;
    actionOverflowMenuStyle = 2130968611;
    alertDialogCenterButtons = 2130968621;
    alertDialogStyle = 2130968622;
    alertDialogTheme = 2130968623;
    autoCompleteTextViewStyle = 2130968645;
    buttonStyle = 2130968732;
    checkboxStyle = 2130968781;
    checkedTextViewStyle = 2130968792;
    // Because colorAccent is assigned here rather than in its declaration, its value is not copied
    // into other classes: a reader compiled against an older copy of this class still gets the
    // value this block stores.
    colorAccent = 2130968848;
    colorButtonNormal = 2130968852;
    colorControlActivated = 2130968854;
    colorControlHighlight = 2130968855;
    colorControlNormal = 2130968856;
    colorSwitchThumbNormal = 2130968908;
    dialogTheme = 2130969004;
    drawerArrowStyle = 2130969030;
    dropDownListViewStyle = 2130969033;
    editTextStyle = 2130969042;
    imageButtonStyle = 2130969225;
    listMenuViewStyle = 2130969380;
    listPopupWindowStyle = 2130969381;
    panelMenuListTheme = 2130969555;
    radioButtonStyle = 2130969612;
    ratingBarStyle = 2130969614;
    searchViewStyle = 2130969648;
    seekBarStyle = 2130969653;
    spinnerStyle = 2130969710;
    switchStyle = 2130969769;
    textColorSearchUrl = 2130969852;
    toolbarNavigationButtonStyle = 2130969920;
    // After this last assignment the static block completes and all 273 fields hold their final
    // values.
    toolbarStyle = 2130969921;
  }
}
