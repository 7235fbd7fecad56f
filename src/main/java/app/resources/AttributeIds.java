/*
 * Holds integer id arrays and integer position constants with no methods, so it only supplies data
 * to other code. Each non-empty array lists its ids in strictly ascending order, and one id can
 * sit in several arrays at different positions. Each constant named like fooIndexN equals N and
 * marks a slot inside the array foo, and every one falls inside that array's bounds. Because the
 * arrays are ordered, inserting or removing an id shifts every later slot, so the position
 * constants for that array must be renumbered along with it.
 */
package app.resources;

// Attribute id arrays and the positions of entries within them.
public abstract class AttributeIds {
    /**
     * Twenty-nine ids, slots 0 to 28, with position constants only for slots 0-3, 7, 9, 10, 12-15,
     * 17, 20, 22 and 25-28. Positions are per array: 2130968840 is slot 13 here but slot 3 in
     * buttonAttrs, so a position constant for one array must not be used to index another.
     */
    public static final int[] themeAttrs = {
        2130968628,
        2130968629,
        2130968630,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
        2130968761,
        2130968767,
        2130968768,
        2130968788,
        2130968840,
        2130968845,
        2130968851,
        2130968852,
        2130968854,
        2130968867,
        2130968878,
        2130968968,
        2130969002,
        2130969058,
        2130969062,
        2130969063,
        2130969122,
        2130969125,
        2130969203,
        2130969214
    };
    /**
     * A single id, reached through textAttrsIndex0; the same id is also the first entry of
     * layoutParamsAttrs.
     */
    public static final int[] textAttrs = {
        16842931
    };
    /**
     * A single id, reached through dividerAttrsIndex0.
     */
    public static final int[] dividerAttrs = {
        16843071
    };
    /**
     * Zero length, so any index into it throws ArrayIndexOutOfBoundsException; no position
     * constant in this class refers to it.
     */
    public static final int[] emptyAttrs = {

    };
    /**
     * Six ids, four of which also appear in themeAttrs: 2130968628 and 2130968629 at slots 0 and 1
     * in both, while 2130969125 and 2130969214 are slots 4 and 5 here but 26 and 28 there. Slot 1
     * has no position constant.
     */
    public static final int[] buttonAttrs = {
        2130968628,
        2130968629,
        2130968719,
        2130968840,
        2130969125,
        2130969214
    };
    /**
     * Two ids, each with its own position constant.
     */
    public static final int[] spinnerAttrs = {
        2130968798,
        2130968868
    };
    /**
     * One id below 2130000000 followed by seven larger ones, kept in ascending order; position
     * constants cover all eight slots, 0 to 7.
     */
    public static final int[] compoundAttrs = {
        16842994,
        2130968667,
        2130968668,
        2130968957,
        2130968958,
        2130968999,
        2130969096,
        2130969097
    };
    /**
     * Also zero length like emptyAttrs, but the two are separate array objects, so comparing them
     * with == gives false.
     */
    public static final int[] noAttrs = {

    };
    /**
     * Four ids; position constants exist for slots 1 to 3 only, so slot 0 has none.
     */
    public static final int[] imageAttrs = {
        16843033,
        2130969108,
        2130969201,
        2130969202
    };
    /**
     * Four ids, all with position constants; its first id, 16843074, reappears as slot 2 of
     * switchAttrs.
     */
    public static final int[] progressAttrs = {
        16843074,
        2130969196,
        2130969197,
        2130969198
    };
    /**
     * Seven ids, slots 0 to 6, all with position constants; its first id, 16842804, is also slot 0
     * of textViewAttrs.
     */
    public static final int[] drawableAttrs = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * Twenty-two ids, slots 0 to 21, with position constants for slots 1-15, 18 and 19. Slot 16
     * holds 2130968824, which is slot 12 of textAppearanceAttrs; the last four entries of
     * textAppearanceAttrs all recur here at slots 16, 17, 20 and 21.
     */
    public static final int[] textViewAttrs = {
        16842804,
        2130968623,
        2130968624,
        2130968625,
        2130968626,
        2130968627,
        2130968772,
        2130968773,
        2130968774,
        2130968775,
        2130968777,
        2130968778,
        2130968779,
        2130968780,
        2130968789,
        2130968821,
        2130968824,
        2130968833,
        2130968887,
        2130968951,
        2130969161,
        2130969188
    };
    /**
     * The largest array: 127 ids, slots 0 to 126. Position constants exist only for 0, 1, 86 and
     * the run 116 to 126, and 126 is the last valid slot, so a constant of 127 would be out of
     * bounds.
     */
    public static final int[] windowThemeAttrs = {
        16842839,
        16842926,
        2130968576,
        2130968577,
        2130968578,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968590,
        2130968591,
        2130968592,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968611,
        2130968612,
        2130968613,
        2130968614,
        2130968615,
        2130968622,
        2130968646,
        2130968660,
        2130968661,
        2130968662,
        2130968663,
        2130968664,
        2130968670,
        2130968671,
        2130968686,
        2130968692,
        2130968725,
        2130968726,
        2130968727,
        2130968728,
        2130968729,
        2130968730,
        2130968731,
        2130968732,
        2130968733,
        2130968736,
        2130968754,
        2130968763,
        2130968764,
        2130968765,
        2130968769,
        2130968771,
        2130968782,
        2130968783,
        2130968785,
        2130968786,
        2130968787,
        2130968851,
        2130968866,
        2130968953,
        2130968954,
        2130968955,
        2130968956,
        2130968959,
        2130968960,
        2130968961,
        2130968962,
        2130968963,
        2130968964,
        2130968965,
        2130968966,
        2130968967,
        2130969048,
        2130969049,
        2130969050,
        2130969057,
        2130969059,
        2130969067,
        2130969068,
        2130969069,
        2130969070,
        2130969087,
        2130969088,
        2130969089,
        2130969090,
        2130969105,
        2130969106,
        2130969129,
        2130969172,
        2130969173,
        2130969174,
        2130969175,
        2130969177,
        2130969178,
        2130969179,
        2130969180,
        2130969183,
        2130969184,
        2130969218,
        2130969219,
        2130969220,
        2130969221,
        2130969231,
        2130969233,
        2130969234,
        2130969235,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242
    };
    /**
     * A single id, reached through stackingAttrsIndex0.
     */
    public static final int[] stackingAttrs = {
        2130968616
    };
    /**
     * One small id followed by three consecutive larger ones; position constants cover all four
     * slots.
     */
    public static final int[] checkMarkAttrs = {
        16843016,
        2130968683,
        2130968684,
        2130968685
    };
    /**
     * Same shape as checkMarkAttrs, with one small id then three larger ones; all four slots have
     * position constants.
     */
    public static final int[] buttonDrawableAttrs = {
        16843015,
        2130968665,
        2130968672,
        2130968673
    };
    /**
     * Eight ids with no position constants in this class.
     */
    public static final int[] toggleAttrs = {
        2130968620,
        2130968621,
        2130968634,
        2130968724,
        2130968776,
        2130968837,
        2130969104,
        2130969192
    };
    /**
     * Nine ids, slots 0 to 8, all with position constants. 2130968768 is slot 5 here but slot 11
     * in themeAttrs.
     */
    public static final int[] linearLayoutAttrs = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968768,
        2130968770,
        2130968978,
        2130969093
    };
    /**
     * Four ids with no position constants in this class; slot 0 holds the same id as textAttrs.
     */
    public static final int[] layoutParamsAttrs = {
        16842931,
        16842996,
        16842997,
        16843137
    };
    /**
     * Two consecutive ids, 16843436 and 16843437, at slots 0 and 1, both with position constants.
     */
    public static final int[] dropDownOffsetAttrs = {
        16843436,
        16843437
    };
    /**
     * Six ids, all with position constants. Five of them also appear in menuItemAttrs at other
     * slots, for example 16843156 is slot 2 here and slot 4 there, while 16843232 appears only
     * here.
     */
    public static final int[] menuGroupAttrs = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    /**
     * Twenty-three ids, slots 0 to 22, and every slot has a position constant.
     */
    public static final int[] menuItemAttrs = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968589,
        2130968609,
        2130968610,
        2130968618,
        2130968741,
        2130968861,
        2130968862,
        2130969042,
        2130969092,
        2130969222
    };
    /**
     * Nine ids; position constants exist only for slots 1, 5, 7 and 8.
     */
    public static final int[] menuViewAttrs = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969060,
        2130969120
    };
    /**
     * Three ids with position constants for slots 0 and 2 only; 16843126 at slot 0 is also slot 1
     * of dropDownAttrs.
     */
    public static final int[] popupAttrs = {
        16843126,
        16843465,
        2130969043
    };
    /**
     * A single id with no position constant.
     */
    public static final int[] popupStateAttrs = {
        2130969111
    };
    /**
     * Two ids, both with position constants.
     */
    public static final int[] listViewAttrs = {
        2130969044,
        2130969047
    };
    /**
     * Seventeen ids with no position constants in this class.
     */
    public static final int[] searchAttrs = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968712,
        2130968737,
        2130968762,
        2130968838,
        2130968863,
        2130968888,
        2130969064,
        2130969065,
        2130969085,
        2130969086,
        2130969121,
        2130969126,
        2130969232
    };
    /**
     * Five ids, slots 0 to 4, all with position constants; the last one, 2130969058, also appears
     * in themeAttrs and toolbarAttrs.
     */
    public static final int[] dropDownAttrs = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969058
    };
    /**
     * Fourteen ids with no position constants in this class.
     */
    public static final int[] switchAttrs = {
        16843044,
        16843045,
        16843074,
        2130969095,
        2130969107,
        2130969127,
        2130969128,
        2130969130,
        2130969193,
        2130969194,
        2130969195,
        2130969223,
        2130969224,
        2130969225
    };
    /**
     * Sixteen ids, slots 0 to 15, all with position constants.
     */
    public static final int[] textAppearanceAttrs = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130968824,
        2130968833,
        2130969161,
        2130969188
    };
    /**
     * Thirty ids, slots 0 to 29; every slot except 1 has a position constant.
     */
    public static final int[] toolbarAttrs = {
        16842927,
        16843072,
        2130968666,
        2130968720,
        2130968721,
        2130968742,
        2130968743,
        2130968744,
        2130968745,
        2130968746,
        2130968747,
        2130968968,
        2130968969,
        2130968975,
        2130968995,
        2130969000,
        2130969001,
        2130969058,
        2130969122,
        2130969123,
        2130969124,
        2130969203,
        2130969205,
        2130969206,
        2130969207,
        2130969208,
        2130969209,
        2130969210,
        2130969212,
        2130969213
    };
    /**
     * Five ids; only the first and last slots, 0 and 4, have position constants.
     */
    public static final int[] viewAttrs = {
        16842752,
        16842970,
        2130969045,
        2130969046,
        2130969191
    };
    /**
     * Three ids, all with position constants.
     */
    public static final int[] backgroundAttrs = {
        16842964,
        2130968631,
        2130968632
    };
    /**
     * Three ids, all with position constants.
     */
    public static final int[] viewStubAttrs = {
        16842960,
        16842994,
        16842995
    };
    /**
     * The position constants are interleaved across arrays rather than grouped. Being static final
     * ints set from literals, they are compile-time constants that the Java compiler copies into
     * calling code, so changing one takes effect only after its users are recompiled.
     */
    public static final int buttonAttrsIndex2 = 2;
    public static final int menuItemAttrsIndex2 = 2;
    public static final int textAppearanceAttrsIndex10 = 10;
    public static final int buttonAttrsIndex3 = 3;
    public static final int windowThemeAttrsIndex0 = 0;
    public static final int menuItemAttrsIndex3 = 3;
    public static final int textAppearanceAttrsIndex11 = 11;
    public static final int buttonAttrsIndex4 = 4;
    public static final int windowThemeAttrsIndex1 = 1;
    public static final int menuItemAttrsIndex4 = 4;
    public static final int textAppearanceAttrsIndex12 = 12;
    public static final int buttonAttrsIndex5 = 5;
    /**
     * Slots 2 to 85 of windowThemeAttrs have no constant, so the numbering jumps from 1 to 86.
     */
    public static final int windowThemeAttrsIndex86 = 86;
    public static final int menuItemAttrsIndex5 = 5;
    public static final int textAppearanceAttrsIndex13 = 13;
    /**
     * Starts the unbroken run 116 to 126 that reaches the last slot of windowThemeAttrs.
     */
    public static final int windowThemeAttrsIndex116 = 116;
    public static final int menuItemAttrsIndex6 = 6;
    public static final int textAppearanceAttrsIndex14 = 14;
    public static final int spinnerAttrsIndex0 = 0;
    public static final int windowThemeAttrsIndex117 = 117;
    public static final int menuItemAttrsIndex7 = 7;
    /**
     * Slot 15 is the last entry of the sixteen-entry textAppearanceAttrs.
     */
    public static final int textAppearanceAttrsIndex15 = 15;
    public static final int spinnerAttrsIndex1 = 1;
    public static final int windowThemeAttrsIndex118 = 118;
    public static final int menuItemAttrsIndex8 = 8;
    public static final int windowThemeAttrsIndex119 = 119;
    public static final int menuItemAttrsIndex9 = 9;
    /**
     * toolbarAttrs slot 1 has no constant, so the next one after this is 2.
     */
    public static final int toolbarAttrsIndex0 = 0;
    public static final int compoundAttrsIndex0 = 0;
    public static final int windowThemeAttrsIndex120 = 120;
    public static final int menuItemAttrsIndex10 = 10;
    public static final int toolbarAttrsIndex2 = 2;
    public static final int compoundAttrsIndex1 = 1;
    public static final int windowThemeAttrsIndex121 = 121;
    public static final int menuItemAttrsIndex11 = 11;
    public static final int toolbarAttrsIndex3 = 3;
    public static final int compoundAttrsIndex2 = 2;
    public static final int windowThemeAttrsIndex122 = 122;
    public static final int menuItemAttrsIndex12 = 12;
    public static final int toolbarAttrsIndex4 = 4;
    public static final int compoundAttrsIndex3 = 3;
    public static final int windowThemeAttrsIndex123 = 123;
    public static final int menuItemAttrsIndex13 = 13;
    public static final int toolbarAttrsIndex5 = 5;
    public static final int compoundAttrsIndex4 = 4;
    public static final int windowThemeAttrsIndex124 = 124;
    public static final int menuItemAttrsIndex14 = 14;
    public static final int toolbarAttrsIndex6 = 6;
    public static final int compoundAttrsIndex5 = 5;
    public static final int windowThemeAttrsIndex125 = 125;
    public static final int menuItemAttrsIndex15 = 15;
    public static final int toolbarAttrsIndex7 = 7;
    public static final int compoundAttrsIndex6 = 6;
    /**
     * Slot 126 is the final entry of windowThemeAttrs.
     */
    public static final int windowThemeAttrsIndex126 = 126;
    public static final int menuItemAttrsIndex16 = 16;
    public static final int toolbarAttrsIndex8 = 8;
    public static final int compoundAttrsIndex7 = 7;
    public static final int menuItemAttrsIndex17 = 17;
    public static final int toolbarAttrsIndex9 = 9;
    public static final int stackingAttrsIndex0 = 0;
    public static final int menuItemAttrsIndex18 = 18;
    public static final int toolbarAttrsIndex10 = 10;
    public static final int menuItemAttrsIndex19 = 19;
    public static final int toolbarAttrsIndex11 = 11;
    public static final int imageAttrsIndex1 = 1;
    public static final int checkMarkAttrsIndex0 = 0;
    public static final int menuItemAttrsIndex20 = 20;
    public static final int toolbarAttrsIndex12 = 12;
    public static final int imageAttrsIndex2 = 2;
    public static final int checkMarkAttrsIndex1 = 1;
    public static final int menuItemAttrsIndex21 = 21;
    public static final int toolbarAttrsIndex13 = 13;
    public static final int imageAttrsIndex3 = 3;
    public static final int checkMarkAttrsIndex2 = 2;
    /**
     * Slot 22 is the last of the twenty-three menuItemAttrs entries.
     */
    public static final int menuItemAttrsIndex22 = 22;
    public static final int toolbarAttrsIndex14 = 14;
    public static final int checkMarkAttrsIndex3 = 3;
    public static final int toolbarAttrsIndex15 = 15;
    public static final int progressAttrsIndex0 = 0;
    public static final int menuViewAttrsIndex1 = 1;
    public static final int toolbarAttrsIndex16 = 16;
    public static final int progressAttrsIndex1 = 1;
    public static final int buttonDrawableAttrsIndex0 = 0;
    public static final int menuViewAttrsIndex5 = 5;
    public static final int toolbarAttrsIndex17 = 17;
    public static final int progressAttrsIndex2 = 2;
    public static final int buttonDrawableAttrsIndex1 = 1;
    public static final int menuViewAttrsIndex7 = 7;
    public static final int toolbarAttrsIndex18 = 18;
    public static final int progressAttrsIndex3 = 3;
    public static final int buttonDrawableAttrsIndex2 = 2;
    public static final int menuViewAttrsIndex8 = 8;
    public static final int toolbarAttrsIndex19 = 19;
    public static final int buttonDrawableAttrsIndex3 = 3;
    public static final int toolbarAttrsIndex20 = 20;
    /**
     * themeAttrs constants are spread through this block; only eighteen of its twenty-nine slots
     * have one.
     */
    public static final int themeAttrsIndex0 = 0;
    public static final int drawableAttrsIndex0 = 0;
    /**
     * popupAttrs has constants for slots 0 and 2 but not for slot 1.
     */
    public static final int popupAttrsIndex0 = 0;
    public static final int toolbarAttrsIndex21 = 21;
    public static final int themeAttrsIndex1 = 1;
    public static final int drawableAttrsIndex1 = 1;
    public static final int popupAttrsIndex2 = 2;
    public static final int toolbarAttrsIndex22 = 22;
    public static final int themeAttrsIndex2 = 2;
    public static final int drawableAttrsIndex2 = 2;
    public static final int linearLayoutAttrsIndex0 = 0;
    public static final int toolbarAttrsIndex23 = 23;
    public static final int themeAttrsIndex3 = 3;
    public static final int drawableAttrsIndex3 = 3;
    public static final int linearLayoutAttrsIndex1 = 1;
    public static final int toolbarAttrsIndex24 = 24;
    public static final int themeAttrsIndex7 = 7;
    public static final int drawableAttrsIndex4 = 4;
    public static final int linearLayoutAttrsIndex2 = 2;
    public static final int listViewAttrsIndex0 = 0;
    public static final int toolbarAttrsIndex25 = 25;
    public static final int themeAttrsIndex9 = 9;
    public static final int drawableAttrsIndex5 = 5;
    public static final int linearLayoutAttrsIndex3 = 3;
    public static final int listViewAttrsIndex1 = 1;
    public static final int toolbarAttrsIndex26 = 26;
    public static final int themeAttrsIndex10 = 10;
    public static final int drawableAttrsIndex6 = 6;
    public static final int linearLayoutAttrsIndex4 = 4;
    public static final int toolbarAttrsIndex27 = 27;
    public static final int themeAttrsIndex12 = 12;
    public static final int linearLayoutAttrsIndex5 = 5;
    public static final int toolbarAttrsIndex28 = 28;
    public static final int themeAttrsIndex13 = 13;
    /**
     * textViewAttrs numbering starts at 1 because slot 0, the id shared with drawableAttrs, has no
     * constant.
     */
    public static final int textViewAttrsIndex1 = 1;
    public static final int linearLayoutAttrsIndex6 = 6;
    public static final int dropDownAttrsIndex0 = 0;
    /**
     * Slot 29 is the last of the thirty toolbarAttrs entries.
     */
    public static final int toolbarAttrsIndex29 = 29;
    public static final int themeAttrsIndex14 = 14;
    public static final int textViewAttrsIndex2 = 2;
    public static final int linearLayoutAttrsIndex7 = 7;
    public static final int dropDownAttrsIndex1 = 1;
    public static final int themeAttrsIndex15 = 15;
    public static final int textViewAttrsIndex3 = 3;
    public static final int linearLayoutAttrsIndex8 = 8;
    public static final int dropDownAttrsIndex2 = 2;
    public static final int viewAttrsIndex0 = 0;
    public static final int themeAttrsIndex17 = 17;
    public static final int textViewAttrsIndex4 = 4;
    public static final int dropDownAttrsIndex3 = 3;
    /**
     * Slot 4 is the last of viewAttrs' five entries; slots 1 to 3 have no constants.
     */
    public static final int viewAttrsIndex4 = 4;
    public static final int themeAttrsIndex20 = 20;
    public static final int textViewAttrsIndex5 = 5;
    public static final int dropDownAttrsIndex4 = 4;
    public static final int themeAttrsIndex22 = 22;
    public static final int textViewAttrsIndex6 = 6;
    public static final int dropDownOffsetAttrsIndex0 = 0;
    public static final int backgroundAttrsIndex0 = 0;
    public static final int themeAttrsIndex25 = 25;
    public static final int textViewAttrsIndex7 = 7;
    public static final int dropDownOffsetAttrsIndex1 = 1;
    public static final int backgroundAttrsIndex1 = 1;
    public static final int themeAttrsIndex26 = 26;
    public static final int textViewAttrsIndex8 = 8;
    public static final int textAppearanceAttrsIndex0 = 0;
    public static final int backgroundAttrsIndex2 = 2;
    public static final int themeAttrsIndex27 = 27;
    public static final int textViewAttrsIndex9 = 9;
    public static final int menuGroupAttrsIndex0 = 0;
    public static final int textAppearanceAttrsIndex1 = 1;
    public static final int themeAttrsIndex28 = 28;
    public static final int textViewAttrsIndex10 = 10;
    public static final int menuGroupAttrsIndex1 = 1;
    public static final int textAppearanceAttrsIndex2 = 2;
    public static final int viewStubAttrsIndex0 = 0;
    public static final int textViewAttrsIndex11 = 11;
    public static final int menuGroupAttrsIndex2 = 2;
    public static final int textAppearanceAttrsIndex3 = 3;
    public static final int viewStubAttrsIndex1 = 1;
    public static final int textAttrsIndex0 = 0;
    public static final int textViewAttrsIndex12 = 12;
    public static final int menuGroupAttrsIndex3 = 3;
    public static final int textAppearanceAttrsIndex4 = 4;
    public static final int viewStubAttrsIndex2 = 2;
    public static final int textViewAttrsIndex13 = 13;
    public static final int menuGroupAttrsIndex4 = 4;
    public static final int textAppearanceAttrsIndex5 = 5;
    public static final int dividerAttrsIndex0 = 0;
    public static final int textViewAttrsIndex14 = 14;
    public static final int menuGroupAttrsIndex5 = 5;
    public static final int textAppearanceAttrsIndex6 = 6;
    public static final int textViewAttrsIndex15 = 15;
    public static final int textAppearanceAttrsIndex7 = 7;
    /**
     * Slots 16 and 17 of textViewAttrs have no constants, so numbering jumps from 15 to 18.
     */
    public static final int textViewAttrsIndex18 = 18;
    public static final int menuItemAttrsIndex0 = 0;
    public static final int textAppearanceAttrsIndex8 = 8;
    public static final int buttonAttrsIndex0 = 0;
    public static final int textViewAttrsIndex19 = 19;
    public static final int menuItemAttrsIndex1 = 1;
    public static final int textAppearanceAttrsIndex9 = 9;
}
