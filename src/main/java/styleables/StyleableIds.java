/*
 * Holds a set of fixed integer tables as public static final arrays, with no methods or logic of
 * its own, so all behavior comes from whatever code reads the fields. Each array is built once
 * during class initialization, and the same instance is handed to every reader for as long as the
 * class stays loaded. Within every array the values run in strictly ascending order with no
 * repeats, while one value may appear in several different arrays. Two arrays are empty and
 * several hold a single value, so readers have to check length before indexing.
 */
package styleables;

/**
 * Declared abstract and given only static fields, so it cannot be created with new; the tables are
 * read as StyleableIds.attrGroupA and so on. Arrays are not compile-time constants, so the first
 * read of any field runs class initialization, which builds every array at once.
 */
public abstract class StyleableIds {
    /**
     * The 29 entries keep ascending order, so a value's index is fixed by how many smaller values
     * precede it; inserting one new value before 2130968628 would move 2130968628 from index 0 to
     * index 1 and shift every later entry by one.
     */
    public static final int[] attrGroupA = {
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
        2130969214,
    };
    /**
     * Length is 1, so only index 0 is valid and index 1 throws ArrayIndexOutOfBoundsException. The
     * value 16842931 also opens attrGroupUpperO and attrGroupZeroF, but each initializer creates
     * its own array, so editing this element leaves those two unchanged.
     */
    public static final int[] attrGroupB = {16842931,};
    /**
     * The single value 16843071 also appears in attrGroupZ, attrGroupUpperK, attrGroupUpperM and
     * attrGroupZeroL; these are separate copies, so a change here does not reach them.
     */
    public static final int[] attrGroupC = {16843071,};
    /**
     * Empty: length is 0, a for-each loop over it runs zero times, and any indexed read throws. It
     * is a different object from the equally empty attrGroupN, so == between them is false while
     * Arrays.equals is true.
     */
    public static final int[] attrGroupD = {};
    /**
     * Five of its six values (2130968628, 2130968629, 2130968840, 2130969125, 2130969214) are also
     * in attrGroupA; only 2130968719 is not, and it sits at index 2 between the two pairs.
     */
    public static final int[] attrGroupE = {
        2130968628,
        2130968629,
        2130968719,
        2130968840,
        2130969125,
        2130969214,
    };
    /**
     * With ascending order kept, index 0 holds 2130968798 and index 1 holds 2130968868.
     */
    public static final int[] attrGroupF = {
        2130968798,
        2130968868,
    };
    /**
     * The one smaller value 16842994 comes first, ahead of the seven larger ones, as the ascending
     * order requires; many arrays below follow the same pattern of smaller values before larger.
     */
    public static final int[] attrGroupG = {
        16842994,
        2130968667,
        2130968668,
        2130968957,
        2130968958,
        2130968999,
        2130969096,
        2130969097,
    };
    /**
     * Holds the same six values in the same order as attrGroupUpperZeroH. They are two distinct
     * objects, so Arrays.equals compares them as equal but a write to an element of one is not
     * seen in the other.
     */
    public static final int[] attrGroupH = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };
    /**
     * Its second value 16843161 forms the whole of attrGroupUpperZeroI and is also the first value
     * of attrGroupJ.
     */
    public static final int[] attrGroupI = {
        16842960,
        16843161,
    };
    public static final int[] attrGroupJ = {
        16843161,
        16843849,
        16843850,
        16843851,
    };
    /**
     * Its value 2130968788 also appears in attrGroupA, attrGroupV, attrGroupUpperT, attrGroupZeroQ
     * and attrGroupUpperZeroF, at a different index in most of them, so position in one array says
     * nothing about position in another.
     */
    public static final int[] attrGroupK = {
        16842964,
        16843919,
        16844096,
        2130968788,
        2130968799,
        2130968950,
    };
    /**
     * The four values are consecutive with no gaps, so index i holds 2130969112 + i; for index 3
     * that gives 2130969115.
     */
    public static final int[] attrGroupL = {
        2130969112,
        2130969113,
        2130969114,
        2130969115,
    };
    public static final int[] attrGroupM = {
        2130968948,
        2130968949,
    };
    /**
     * Like attrGroupD it has length 0, so code that reads index 0 without a length check fails on
     * this array.
     */
    public static final int[] attrGroupN = {};
    public static final int[] attrGroupO = {
        16843033,
        2130969108,
        2130969201,
        2130969202,
    };
    public static final int[] attrGroupP = {
        16843074,
        2130969196,
        2130969197,
        2130969198,
    };
    /**
     * Begins with 16842804, the same value that opens attrGroupR, attrGroupUpperD and
     * attrGroupUpperZeroO.
     */
    public static final int[] attrGroupQ = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
    };
    /**
     * Of its 22 values, 2130968824, 2130968833, 2130969161 and 2130969188 also close
     * attrGroupUpperZeroM in that same relative order.
     */
    public static final int[] attrGroupR = {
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
        2130969188,
    };
    /**
     * The longest array, with 127 entries; only its first two values are from the smaller range,
     * so the larger values begin at index 2 with 2130968576, and 2130968589 and 2130968609 are
     * skipped within the opening runs.
     */
    public static final int[] attrGroupS = {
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
        2130969242,
    };
    public static final int[] attrGroupT = {
        2130968977,
        2130968996,
        2130968997,
    };
    /**
     * Its first value 2130968631 also leads attrGroupUpperT and appears in attrGroupZeroI and
     * attrGroupUpperZeroX.
     */
    public static final int[] attrGroupU = {
        2130968631,
        2130968809,
        2130968810,
        2130968811,
        2130968812,
        2130968846,
    };
    /**
     * Shares five values (2130968788, 2130968872, 2130968877, 2130968883, 2130968995) with
     * attrGroupZeroQ, while each array also holds values the other lacks.
     */
    public static final int[] attrGroupV = {
        2130968788,
        2130968872,
        2130968874,
        2130968876,
        2130968877,
        2130968881,
        2130968882,
        2130968883,
        2130968886,
        2130968995,
    };
    public static final int[] attrGroupW = {
        2130968638,
        2130968639,
        2130968641,
        2130968642,
    };
    /**
     * Length 1; index 0 holds 2130968616 and no other index is valid.
     */
    public static final int[] attrGroupX = {
        2130968616,
    };
    public static final int[] attrGroupY = {
        2130969066,
        2130969091,
    };
    /**
     * Its 13 values open with the pair 16843071 and 16843072, a pair that also appears together in
     * attrGroupUpperK, attrGroupUpperM and attrGroupZeroL.
     */
    public static final int[] attrGroupZ = {
        16843071,
        16843072,
        2130968674,
        2130968675,
        2130968676,
        2130968677,
        2130968678,
        2130968679,
        2130968748,
        2130968749,
        2130968750,
        2130968751,
        2130968752,
    };
    /**
     * Holds only 2130969074, while the adjacent values 2130969072 and 2130969073 sit in
     * attrGroupUpperB instead, so neighbouring numbers are not kept in the same array.
     */
    public static final int[] attrGroupUpperA = {
        2130969074,
    };
    public static final int[] attrGroupUpperB = {
        2130969072,
        2130969073,
    };
    public static final int[] attrGroupUpperC = {
        16843016,
        2130968683,
        2130968684,
        2130968685,
    };
    /**
     * Five smaller values come first, so the larger values begin at index 5 with 2130968689; the
     * array has 34 entries in all.
     */
    public static final int[] attrGroupUpperD = {
        16842804,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968689,
        2130968690,
        2130968691,
        2130968693,
        2130968694,
        2130968695,
        2130968697,
        2130968698,
        2130968699,
        2130968700,
        2130968701,
        2130968702,
        2130968707,
        2130968708,
        2130968709,
        2130968712,
        2130968713,
        2130968714,
        2130968715,
        2130968716,
        2130968717,
        2130968718,
        2130968844,
        2130968856,
        2130968860,
        2130969076,
        2130969094,
        2130969186,
        2130969189,
    };
    public static final int[] attrGroupUpperE = {
        2130968688,
        2130968703,
        2130968704,
        2130968705,
        2130969098,
        2130969099,
    };
    public static final int[] attrGroupUpperF = {
        2130968619,
        2130968633,
        2130968644,
        2130968645,
        2130968687,
        2130969199,
        2130969200,
    };
    /**
     * Contains 2130969203, which also appears in attrGroupA and attrGroupUpperZeroP.
     */
    public static final int[] attrGroupUpperG = {
        2130968722,
        2130968723,
        2130968753,
        2130968800,
        2130968801,
        2130968802,
        2130968803,
        2130968804,
        2130968805,
        2130968806,
        2130969082,
        2130969084,
        2130969117,
        2130969203,
        2130969204,
        2130969217,
    };
    public static final int[] attrGroupUpperH = {
        2130968893,
        2130968894,
    };
    public static final int[] attrGroupUpperI = {
        16843173,
        16843551,
        16844359,
        2130968617,
        2130968885,
    };
    public static final int[] attrGroupUpperJ = {
        16843015,
        2130968665,
        2130968672,
        2130968673,
    };
    /**
     * Of its 60 entries, a run of 49 covers 2130968895 through 2130968944 with only 2130968936
     * left out; attrGroupUpperM has the identical run, and the left-out value appears in
     * attrGroupUpperO.
     */
    public static final int[] attrGroupUpperK = {
        16842948,
        16843039,
        16843040,
        16843071,
        16843072,
        2130968635,
        2130968636,
        2130968682,
        2130968738,
        2130968739,
        2130968895,
        2130968896,
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130968901,
        2130968902,
        2130968903,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130968912,
        2130968913,
        2130968914,
        2130968915,
        2130968916,
        2130968917,
        2130968918,
        2130968919,
        2130968920,
        2130968921,
        2130968922,
        2130968923,
        2130968924,
        2130968925,
        2130968926,
        2130968927,
        2130968928,
        2130968929,
        2130968930,
        2130968931,
        2130968932,
        2130968933,
        2130968934,
        2130968935,
        2130968937,
        2130968938,
        2130968939,
        2130968940,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
        2130968947,
    };
    public static final int[] attrGroupUpperL = {
        2130968740,
        2130968790,
    };
    /**
     * Has 80 entries: 27 smaller values first, so the larger ones begin at index 27 with
     * 2130968635. Compared with attrGroupUpperK it lacks 2130968738 and 2130968947 but adds many
     * smaller values.
     */
    public static final int[] attrGroupUpperM = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968635,
        2130968636,
        2130968682,
        2130968739,
        2130968895,
        2130968896,
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130968901,
        2130968902,
        2130968903,
        2130968904,
        2130968905,
        2130968906,
        2130968907,
        2130968908,
        2130968909,
        2130968910,
        2130968911,
        2130968912,
        2130968913,
        2130968914,
        2130968915,
        2130968916,
        2130968917,
        2130968918,
        2130968919,
        2130968920,
        2130968921,
        2130968922,
        2130968923,
        2130968924,
        2130968925,
        2130968926,
        2130968927,
        2130968928,
        2130968929,
        2130968930,
        2130968931,
        2130968932,
        2130968933,
        2130968934,
        2130968935,
        2130968937,
        2130968938,
        2130968939,
        2130968940,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
    };
    public static final int[] attrGroupUpperN = {
        2130968884,
        2130969116,
    };
    public static final int[] attrGroupUpperO = {
        16842931,
        2130968890,
        2130968891,
        2130968892,
        2130968936,
        2130968945,
        2130968946,
    };
    public static final int[] attrGroupUpperP = {
        2130968649,
        2130968650,
    };
    public static final int[] attrGroupUpperQ = {
        2130968620,
        2130968621,
        2130968634,
        2130968724,
        2130968776,
        2130968837,
        2130969104,
        2130969192,
    };
    public static final int[] attrGroupUpperR = {
        2130968681,
        2130968850,
        2130968970,
        2130969190,
    };
    public static final int[] attrGroupUpperS = {
        2130968815,
    };
    /**
     * Shares 2130968844, 2130969076 and 2130969094 with attrGroupUpperD; 2130969076 also appears
     * in attrGroupZeroI.
     */
    public static final int[] attrGroupUpperT = {
        2130968631,
        2130968632,
        2130968643,
        2130968788,
        2130968813,
        2130968814,
        2130968844,
        2130968853,
        2130968976,
        2130969061,
        2130969076,
        2130969094,
        2130969230,
    };
    public static final int[] attrGroupUpperU = {
        2130968637,
    };
    public static final int[] attrGroupUpperV = {
        2130968879,
        2130968952,
    };
    /**
     * Seven consecutive values, so index i holds 2130968825 + i; the last index, 6, holds
     * 2130968831.
     */
    public static final int[] attrGroupUpperW = {
        2130968825,
        2130968826,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
    };
    public static final int[] attrGroupUpperX = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130968823,
        2130968832,
        2130968833,
        2130968834,
        2130969229,
    };
    public static final int[] attrGroupUpperY = {
        16843017,
        16843264,
        2130968835,
    };
    /**
     * attrGroupZeroA below is this array without its middle value 16842960, so 16842961 is at
     * index 2 here but at index 1 there.
     */
    public static final int[] attrGroupUpperZ = {
        16842755,
        16842960,
        16842961,
    };
    public static final int[] attrGroupZeroA = {
        16842755,
        16842961,
    };
    public static final int[] attrGroupZeroB = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };
    public static final int[] attrGroupZeroC = {
        16843173,
        16844052,
    };
    public static final int[] attrGroupZeroD = {
        16842948,
    };
    public static final int[] attrGroupZeroE = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968768,
        2130968770,
        2130968978,
        2130969093,
    };
    public static final int[] attrGroupZeroF = {
        16842931,
        16842996,
        16842997,
        16843137,
    };
    public static final int[] attrGroupZeroG = {
        16843436,
        16843437,
    };
    public static final int[] attrGroupZeroH = {
        2130968711,
        2130968864,
        2130968865,
    };
    /**
     * Of its 16 values, the last two, 2130969118 and 2130969119, are the whole of attrGroupZeroJ.
     */
    public static final int[] attrGroupZeroI = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130968631,
        2130968632,
        2130968756,
        2130968854,
        2130968857,
        2130968858,
        2130968859,
        2130968861,
        2130968862,
        2130969076,
        2130969118,
        2130969119,
    };
    public static final int[] attrGroupZeroJ = {
        2130969118,
        2130969119,
    };
    /**
     * Among its 32 values is 2130969154, the one value missing from the otherwise unbroken run in
     * attrGroupUpperZeroL.
     */
    public static final int[] attrGroupZeroK = {
        2130968649,
        2130968650,
        2130968696,
        2130968706,
        2130968710,
        2130968725,
        2130968726,
        2130968732,
        2130968733,
        2130968735,
        2130968787,
        2130968822,
        2130968972,
        2130968973,
        2130969003,
        2130969083,
        2130969101,
        2130969154,
        2130969162,
        2130969163,
        2130969164,
        2130969165,
        2130969166,
        2130969167,
        2130969168,
        2130969169,
        2130969170,
        2130969171,
        2130969176,
        2130969181,
        2130969182,
        2130969187,
    };
    public static final int[] attrGroupZeroL = {
        16843071,
        16843072,
        2130968807,
        2130968808,
        2130968982,
    };
    public static final int[] attrGroupZeroM = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
    };
    /**
     * Thirteen smaller values come first, so the larger values start at index 13 with 2130968589;
     * 23 entries in all.
     */
    public static final int[] attrGroupZeroN = {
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
        2130969222,
    };
    public static final int[] attrGroupZeroO = {
        2130968855,
        2130969131,
        2130969185,
        2130969211,
        2130969215,
    };
    public static final int[] attrGroupZeroP = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969060,
        2130969120,
    };
    public static final int[] attrGroupZeroQ = {
        16842964,
        16842973,
        16843039,
        2130968788,
        2130968839,
        2130968872,
        2130968873,
        2130968875,
        2130968877,
        2130968880,
        2130968883,
        2130968995,
    };
    /**
     * Thirty-six consecutive values with no gaps, so index i holds 2130969005 + i; the last index,
     * 35, gives 2130969040.
     */
    public static final int[] attrGroupZeroR = {
        2130969005,
        2130969006,
        2130969007,
        2130969008,
        2130969009,
        2130969010,
        2130969011,
        2130969012,
        2130969013,
        2130969014,
        2130969015,
        2130969016,
        2130969017,
        2130969018,
        2130969019,
        2130969020,
        2130969021,
        2130969022,
        2130969023,
        2130969024,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969029,
        2130969030,
        2130969031,
        2130969032,
        2130969033,
        2130969034,
        2130969035,
        2130969036,
        2130969037,
        2130969038,
        2130969039,
        2130969040,
    };
    public static final int[] attrGroupZeroS = {
        2130969056,
    };
    public static final int[] attrGroupZeroT = {
        16843126,
        16843465,
        2130969043,
    };
    public static final int[] attrGroupZeroU = {
        2130969111,
    };
    public static final int[] attrGroupZeroV = {
        2130969044,
        2130969047,
    };
    public static final int[] attrGroupZeroW = {
        16842948,
        16842987,
        16842993,
        2130968816,
        2130968817,
        2130968818,
        2130968819,
        2130968820,
        2130968889,
        2130969075,
        2130969103,
        2130969109,
    };
    public static final int[] attrGroupZeroX = {
        2130968766,
    };
    public static final int[] attrGroupZeroY = {
        2130968869,
    };
    public static final int[] attrGroupZeroZ = {
        2130969077,
        2130969078,
        2130969079,
        2130969080,
    };
    public static final int[] attrGroupUpperZeroA = {
        2130968640,
    };
    public static final int[] attrGroupUpperZeroB = {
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
        2130969232,
    };
    public static final int[] attrGroupUpperZeroC = {
        2130968669,
        2130968734,
        2130969081,
    };
    public static final int[] attrGroupUpperZeroD = {
        2130969100,
    };
    public static final int[] attrGroupUpperZeroE = {
        2130969101,
        2130969102,
    };
    public static final int[] attrGroupUpperZeroF = {
        16843039,
        2130968788,
        2130968974,
    };
    public static final int[] attrGroupUpperZeroG = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969058,
    };
    public static final int[] attrGroupUpperZeroH = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };
    public static final int[] attrGroupUpperZeroI = {
        16843161,
    };
    public static final int[] attrGroupUpperZeroJ = {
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
        2130969225,
    };
    public static final int[] attrGroupUpperZeroK = {
        16842754,
        16842994,
        16843087,
    };
    /**
     * Covers 2130969132 to 2130969157 with only 2130969154 skipped, so index i holds 2130969132 +
     * i up to index 21 and 2130969133 + i after it; for example index 22 holds 2130969155 and the
     * last index, 24, holds 2130969157.
     */
    public static final int[] attrGroupUpperZeroL = {
        2130969132,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969153,
        2130969155,
        2130969156,
        2130969157,
    };
    public static final int[] attrGroupUpperZeroM = {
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
        2130969188,
    };
    public static final int[] attrGroupUpperZeroN = {
        16842906,
        16843088,
        2130968651,
        2130968652,
        2130968653,
        2130968654,
        2130968655,
        2130968656,
        2130968657,
        2130968658,
        2130968659,
        2130968757,
        2130968758,
        2130968759,
        2130968760,
        2130968793,
        2130968794,
        2130968841,
        2130968842,
        2130968843,
        2130968847,
        2130968848,
        2130968849,
        2130969051,
        2130969052,
        2130969053,
        2130969054,
        2130969055,
    };
    public static final int[] attrGroupUpperZeroO = {
        16842804,
        2130968791,
        2130968792,
    };
    /**
     * Of its 30 values, the run 2130968742 through 2130968747 also appears unbroken in attrGroupA.
     */
    public static final int[] attrGroupUpperZeroP = {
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
        2130969213,
    };
    public static final int[] attrGroupUpperZeroQ = {
        2130968998,
    };
    public static final int[] attrGroupUpperZeroR = {
        2130969243,
    };
    public static final int[] attrGroupUpperZeroS = {
        16843073,
        16843160,
        2130968784,
        2130968870,
        2130968971,
        2130969110,
    };
    public static final int[] attrGroupUpperZeroT = {
        2130968836,
        2130969216,
        2130969226,
    };
    public static final int[] attrGroupUpperZeroU = {
        2130969227,
    };
    public static final int[] attrGroupUpperZeroV = {
        2130968795,
        2130968796,
        2130968797,
        2130969158,
        2130969159,
        2130969160,
    };
    public static final int[] attrGroupUpperZeroW = {
        16842752,
        16842970,
        2130969045,
        2130969046,
        2130969191,
    };
    public static final int[] attrGroupUpperZeroX = {
        16842964,
        2130968631,
        2130968632,
    };
    /**
     * Its first value 16842960 also appears in attrGroupI, attrGroupUpperM, attrGroupUpperZ,
     * attrGroupZeroM and attrGroupZeroN.
     */
    public static final int[] attrGroupUpperZeroY = {
        16842960,
        16842994,
        16842995,
    };
    public static final int[] attrGroupUpperZeroZ = {
        2130969228,
    };
}
