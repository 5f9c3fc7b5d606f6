/*
 * Holds fixed tables of int ids in public static final arrays, plus named int constants that give
 * positions inside some of those arrays, so a caller picks one id by pairing an array with the
 * constant of the same prefix, for example RES_ARR_024[RES_ARR_024_INDEX_7], which yields
 * 0x7f04006f. Nothing is computed: the arrays are built once when the class is initialized, and
 * the index constants are compile-time constants. Every nonempty array lists its ids in strictly
 * ascending order. Every index constant is below the length of the array its prefix names, so each
 * pairing stays correct only while entries keep their positions.
 */
package app.resources;

/**
 * Attribute id arrays, each followed by the indexes of its entries.
 */
public final class ResourceIds {
  /**
   * Twenty-nine ids, and no index constant names any position in this table. Every value in this
   * class starts with either 0x0101 or 0x7f04 in hex. Both kinds are positive ints, so ascending
   * signed order and ascending unsigned order agree, and in a mixed table the 0x0101 entries
   * always come first. The six consecutive ids 0x7f040160 through 0x7f040165 recur as a run in
   * RES_ARR_135.
   */
  public static final int RES_ARR_001[] = new int[]{
      0x7f04004a,
      0x7f040051,
      0x7f040052,
      0x7f040160,
      0x7f040161,
      0x7f040162,
      0x7f040163,
      0x7f040164,
      0x7f040165,
      0x7f04018f,
      0x7f0401a4,
      0x7f0401a5,
      0x7f0401c6,
      0x7f04023f,
      0x7f040247,
      0x7f04024d,
      0x7f04024e,
      0x7f040252,
      0x7f040266,
      0x7f040282,
      0x7f040312,
      0x7f0403bf,
      0x7f0403f1,
      0x7f0403f8,
      0x7f0403f9,
      0x7f04048a,
      0x7f04048e,
      0x7f040517,
      0x7f040525
  };

  /**
   * A one-element table, so 0 is its only valid index; its single id, 0x010100b3, is also the
   * first entry of RES_ARR_044, RES_ARR_069 and RES_ARR_102.
   */
  public static final int RES_ARR_002[] = new int[]{
      0x010100b3
  };

  /**
   * Also a one-element table; 0x0101013f is the first entry of RES_ARR_027 and appears inside
   * RES_ARR_039, RES_ARR_042, RES_ARR_133 (at position 3) and RES_ARR_136.
   */
  public static final int RES_ARR_003[] = new int[]{
      0x0101013f
  };

  /**
   * Has length zero: any element access throws ArrayIndexOutOfBoundsException, a loop over it runs
   * no times, and no index constant refers to it.
   */
  public static final int RES_ARR_004[] = new int[]{
  };

  /**
   * Six ids, five of which (0x7f04004a, 0x7f040051, 0x7f04023f, 0x7f04048e, 0x7f040525) also occur
   * in RES_ARR_001; 0x7f040108 is the only one absent there.
   */
  public static final int RES_ARR_005[] = new int[]{
      0x7f04004a,
      0x7f040051,
      0x7f040108,
      0x7f04023f,
      0x7f04048e,
      0x7f040525
  };

  public static final int RES_ARR_006[] = new int[]{
      0x7f0401e4,
      0x7f04026c
  };

  /**
   * Eight ids; the single 0x0101 value sits at position 0 because it is numerically smallest, and
   * the seven 0x7f04 values follow in ascending order.
   */
  public static final int RES_ARR_007[] = new int[]{
      0x010100f2,
      0x7f040098,
      0x7f0400a9,
      0x7f040306,
      0x7f040307,
      0x7f0403b3,
      0x7f040447,
      0x7f04044f
  };

  /**
   * Six 0x0101 ids. RES_ARR_124 holds the same six values in the same order but is a distinct
   * array object, so comparing the two fields with == gives false while Arrays.equals gives true.
   */
  public static final int RES_ARR_008[] = new int[]{
      0x0101011c,
      0x01010194,
      0x01010195,
      0x01010196,
      0x0101030c,
      0x0101030d
  };

  /**
   * Two ids; the second, 0x01010199, is also the first entry of RES_ARR_010 and the only entry of
   * RES_ARR_125.
   */
  public static final int RES_ARR_009[] = new int[]{
      0x010100d0,
      0x01010199
  };

  public static final int RES_ARR_010[] = new int[]{
      0x01010199,
      0x01010449,
      0x0101044a,
      0x0101044b
  };

  /**
   * Nine ids, and the constants RES_ARR_011_INDEX_0 through RES_ARR_011_INDEX_8 cover every
   * position; the last of them, index 8, selects 0x7f040480.
   */
  public static final int RES_ARR_011[] = new int[]{
      0x010100d4,
      0x0101048f,
      0x01010540,
      0x7f0401c6,
      0x7f0401e5,
      0x7f0402f2,
      0x7f0402f3,
      0x7f0402f4,
      0x7f040480
  };

  /**
   * Four ids in two adjacent pairs, 0x7f040477 with 0x7f040478 and 0x7f04047c with 0x7f04047d; the
   * ids between the pairs are not here, though 0x7f04047a and 0x7f04047b make up RES_ARR_081.
   */
  public static final int RES_ARR_012[] = new int[]{
      0x7f040477,
      0x7f040478,
      0x7f04047c,
      0x7f04047d
  };

  /**
   * Three consecutive ids, 0x7f0402ee to 0x7f0402f0, each reachable through RES_ARR_013_INDEX_0 to
   * RES_ARR_013_INDEX_2.
   */
  public static final int RES_ARR_013[] = new int[]{
      0x7f0402ee,
      0x7f0402ef,
      0x7f0402f0
  };

  /**
   * Another zero-length table with no index constants, so its length of zero is the only thing it
   * carries.
   */
  public static final int RES_ARR_014[] = new int[]{
  };

  /**
   * Four ids: one 0x0101 value first, then three 0x7f04 values, of which 0x7f040514 and 0x7f040515
   * are adjacent.
   */
  public static final int RES_ARR_015[] = new int[]{
      0x01010119,
      0x7f040467,
      0x7f040514,
      0x7f040515
  };

  /**
   * Four ids with the same shape as RES_ARR_015: one 0x0101 value followed by three 0x7f04 values,
   * here the consecutive run 0x7f04050e to 0x7f040510.
   */
  public static final int RES_ARR_016[] = new int[]{
      0x01010142,
      0x7f04050e,
      0x7f04050f,
      0x7f040510
  };

  /**
   * Seven 0x0101 ids, including the consecutive run 0x0101016d to 0x01010170 and the adjacent pair
   * 0x01010392, 0x01010393.
   */
  public static final int RES_ARR_017[] = new int[]{
      0x01010034,
      0x0101016d,
      0x0101016e,
      0x0101016f,
      0x01010170,
      0x01010392,
      0x01010393
  };

  /**
   * Twenty-two ids opening with 0x01010034. It also contains 0x7f040229, 0x7f040232, 0x7f0404bc
   * and 0x7f0404f3, the four ids that close RES_ARR_131, though here other ids sit between them.
   */
  public static final int RES_ARR_018[] = new int[]{
      0x01010034,
      0x7f040043,
      0x7f040044,
      0x7f040045,
      0x7f040046,
      0x7f040047,
      0x7f0401b2,
      0x7f0401b3,
      0x7f0401b4,
      0x7f0401b5,
      0x7f0401b7,
      0x7f0401b8,
      0x7f0401b9,
      0x7f0401ba,
      0x7f0401ca,
      0x7f040205,
      0x7f040229,
      0x7f040232,
      0x7f0402a3,
      0x7f0402f6,
      0x7f0404bc,
      0x7f0404f3
  };

  /**
   * The largest table, 127 ids: two 0x0101 values followed by 125 0x7f04 values, and no index
   * constant for any of them, so no position in it has a name in this class.
   */
  public static final int RES_ARR_019[] = new int[]{
      0x01010057,
      0x010100ae,
      0x7f040002,
      0x7f040003,
      0x7f040004,
      0x7f040005,
      0x7f040006,
      0x7f040007,
      0x7f040008,
      0x7f040009,
      0x7f04000a,
      0x7f04000b,
      0x7f04000c,
      0x7f04000d,
      0x7f04000e,
      0x7f040010,
      0x7f040011,
      0x7f040012,
      0x7f040013,
      0x7f040014,
      0x7f040015,
      0x7f040016,
      0x7f040017,
      0x7f040018,
      0x7f040019,
      0x7f04001a,
      0x7f04001b,
      0x7f04001c,
      0x7f04001d,
      0x7f04001e,
      0x7f04001f,
      0x7f040020,
      0x7f040021,
      0x7f040022,
      0x7f040027,
      0x7f040029,
      0x7f04002a,
      0x7f04002b,
      0x7f04002c,
      0x7f040041,
      0x7f04007b,
      0x7f04008e,
      0x7f04008f,
      0x7f040090,
      0x7f040091,
      0x7f040092,
      0x7f0400ab,
      0x7f0400ac,
      0x7f0400d3,
      0x7f0400de,
      0x7f040115,
      0x7f040116,
      0x7f040119,
      0x7f04011b,
      0x7f04011c,
      0x7f04011d,
      0x7f04011e,
      0x7f040137,
      0x7f040139,
      0x7f04014f,
      0x7f04016f,
      0x7f0401a1,
      0x7f0401a2,
      0x7f0401a3,
      0x7f0401a7,
      0x7f0401ac,
      0x7f0401bf,
      0x7f0401c0,
      0x7f0401c3,
      0x7f0401c4,
      0x7f0401c5,
      0x7f04024d,
      0x7f040260,
      0x7f0402f9,
      0x7f0402fa,
      0x7f0402fb,
      0x7f0402fc,
      0x7f040308,
      0x7f040309,
      0x7f04030a,
      0x7f04030b,
      0x7f04030c,
      0x7f04030d,
      0x7f04030e,
      0x7f04030f,
      0x7f040310,
      0x7f0403da,
      0x7f0403db,
      0x7f0403dc,
      0x7f0403f0,
      0x7f0403f2,
      0x7f040407,
      0x7f040409,
      0x7f04040a,
      0x7f04040b,
      0x7f04042c,
      0x7f04042d,
      0x7f04042e,
      0x7f04042f,
      0x7f04045f,
      0x7f040460,
      0x7f040496,
      0x7f0404d3,
      0x7f0404d5,
      0x7f0404d6,
      0x7f0404d7,
      0x7f0404d9,
      0x7f0404da,
      0x7f0404db,
      0x7f0404dc,
      0x7f0404e7,
      0x7f0404e8,
      0x7f040529,
      0x7f04052a,
      0x7f04052c,
      0x7f04052d,
      0x7f040573,
      0x7f040581,
      0x7f040582,
      0x7f040583,
      0x7f040584,
      0x7f040585,
      0x7f040586,
      0x7f040587,
      0x7f040588,
      0x7f040589,
      0x7f04058a
  };

  /**
   * Twenty-seven 0x7f04 ids with an index constant for every position from 0 to 26; for example
   * RES_ARR_020_INDEX_17 equals 17 and selects 0x7f040065, the end of the consecutive run that
   * starts at 0x7f04005b in position 7.
   */
  public static final int RES_ARR_020[] = new int[]{
      0x7f04003f,
      0x7f04004b,
      0x7f040055,
      0x7f040056,
      0x7f040057,
      0x7f040058,
      0x7f040059,
      0x7f04005b,
      0x7f04005c,
      0x7f04005d,
      0x7f04005e,
      0x7f04005f,
      0x7f040060,
      0x7f040061,
      0x7f040062,
      0x7f040063,
      0x7f040064,
      0x7f040065,
      0x7f04024f,
      0x7f040250,
      0x7f0402a2,
      0x7f04034e,
      0x7f040352,
      0x7f0403c5,
      0x7f0403c7,
      0x7f040571,
      0x7f040572
  };

  /**
   * Nine ids; constants exist for positions 1 to 8 only, so position 0, which holds 0x01010139,
   * has no named index.
   */
  public static final int RES_ARR_021[] = new int[]{
      0x01010139,
      0x7f040244,
      0x7f040267,
      0x7f04037a,
      0x7f040440,
      0x7f040442,
      0x7f040535,
      0x7f040538,
      0x7f04053d
  };

  /**
   * Seventeen ids, among them the consecutive run 0x7f0401f7 to 0x7f0401fd and the trio
   * 0x7f0403d2, 0x7f0403d4, 0x7f0403d5, which RES_ARR_024 and RES_ARR_061 also contain.
   */
  public static final int RES_ARR_022[] = new int[]{
      0x7f040028,
      0x7f040053,
      0x7f0401c6,
      0x7f0401f7,
      0x7f0401f8,
      0x7f0401f9,
      0x7f0401fa,
      0x7f0401fb,
      0x7f0401fc,
      0x7f0401fd,
      0x7f040248,
      0x7f040359,
      0x7f0403be,
      0x7f0403d2,
      0x7f0403d4,
      0x7f0403d5,
      0x7f040418
  };

  /**
   * Five ids ending in the pair 0x7f040433, 0x7f04043b. That pair sits side by side in several
   * tables, among them RES_ARR_024, RES_ARR_030, RES_ARR_075 and RES_ARR_133, and it forms the
   * whole of RES_ARR_084.
   */
  public static final int RES_ARR_023[] = new int[]{
      0x01010140,
      0x7f040156,
      0x7f04027c,
      0x7f040433,
      0x7f04043b
  };

  /**
   * Twenty-four ids. Constants name positions 0 to 21 and 23 but not 22, which holds 0x7f04043b.
   * Tracing RES_ARR_024_INDEX_7, value 7: positions 0 to 2 are the three 0x0101 ids, 3 is
   * 0x7f040053, 4 to 6 are 0x7f04006c to 0x7f04006e, and 7 is 0x7f04006f.
   */
  public static final int RES_ARR_024[] = new int[]{
      0x0101011f,
      0x01010120,
      0x01010440,
      0x7f040053,
      0x7f04006c,
      0x7f04006d,
      0x7f04006e,
      0x7f04006f,
      0x7f040070,
      0x7f040072,
      0x7f040073,
      0x7f040074,
      0x7f040075,
      0x7f040239,
      0x7f040319,
      0x7f04031a,
      0x7f04031b,
      0x7f0403d2,
      0x7f0403d4,
      0x7f0403d5,
      0x7f0403d9,
      0x7f040433,
      0x7f04043b,
      0x7f04043f
  };

  public static final int RES_ARR_025[] = new int[]{
      0x7f04002f
  };

  public static final int RES_ARR_026[] = new int[]{
      0x7f040406,
      0x7f04043e
  };

  /**
   * Thirteen ids: the 0x0101 pair 0x0101013f, 0x01010140, then six ids between 0x7f0400ba and
   * 0x7f0400c0, then five ids that are a subset of the seven consecutive ids opening RES_ARR_117.
   */
  public static final int RES_ARR_027[] = new int[]{
      0x0101013f,
      0x01010140,
      0x7f0400ba,
      0x7f0400bb,
      0x7f0400bc,
      0x7f0400be,
      0x7f0400bf,
      0x7f0400c0,
      0x7f040166,
      0x7f040167,
      0x7f040169,
      0x7f04016a,
      0x7f04016c
  };

  /**
   * Eleven consecutive ids, 0x7f0400c2 through 0x7f0400cc, so position k holds 0x7f0400c2 + k.
   * Only position 0 has a named constant, RES_ARR_028_INDEX_0, and the other ten positions have no
   * name here.
   */
  public static final int RES_ARR_028[] = new int[]{
      0x7f0400c2,
      0x7f0400c3,
      0x7f0400c4,
      0x7f0400c5,
      0x7f0400c6,
      0x7f0400c7,
      0x7f0400c8,
      0x7f0400c9,
      0x7f0400ca,
      0x7f0400cb,
      0x7f0400cc
  };

  /**
   * Four ids: one 0x0101 value, then the consecutive trio 0x7f0400cf to 0x7f0400d1.
   */
  public static final int RES_ARR_029[] = new int[]{
      0x01010108,
      0x7f0400cf,
      0x7f0400d0,
      0x7f0400d1
  };

  /**
   * Forty-two ids with seven 0x0101 values first. Constants cover every position except 2
   * (0x01010098) and 38 (0x7f04043b). RES_ARR_030_INDEX_30, value 0x1e, selects 0x7f040106, and
   * RES_ARR_030_INDEX_39 jumps over position 38 to 0x7f040444.
   */
  public static final int RES_ARR_030[] = new int[]{
      0x01010034,
      0x01010095,
      0x01010098,
      0x010100ab,
      0x0101011f,
      0x0101014f,
      0x010101e5,
      0x7f0400d6,
      0x7f0400d7,
      0x7f0400db,
      0x7f0400dc,
      0x7f0400df,
      0x7f0400e0,
      0x7f0400e1,
      0x7f0400e3,
      0x7f0400e4,
      0x7f0400e5,
      0x7f0400e6,
      0x7f0400e7,
      0x7f0400e8,
      0x7f0400e9,
      0x7f0400ee,
      0x7f0400ef,
      0x7f0400f0,
      0x7f0400f2,
      0x7f040101,
      0x7f040102,
      0x7f040103,
      0x7f040104,
      0x7f040105,
      0x7f040106,
      0x7f040107,
      0x7f0401d8,
      0x7f040245,
      0x7f040253,
      0x7f040257,
      0x7f04041b,
      0x7f040433,
      0x7f04043b,
      0x7f040444,
      0x7f0404e9,
      0x7f0404f8
  };

  /**
   * Seven ids; 0x7f040430 and 0x7f040451 also appear in RES_ARR_076, at its positions 2 and 3.
   */
  public static final int RES_ARR_031[] = new int[]{
      0x7f0400d5,
      0x7f0400ea,
      0x7f0400eb,
      0x7f0400ec,
      0x7f040430,
      0x7f040450,
      0x7f040451
  };

  /**
   * Three ids, 0x7f040268, 0x7f04026a and 0x7f04026b; the value between the first two, 0x7f040269,
   * is not here but is the second entry of RES_ARR_070.
   */
  public static final int RES_ARR_032[] = new int[]{
      0x7f040268,
      0x7f04026a,
      0x7f04026b
  };

  public static final int RES_ARR_033[] = new int[]{
      0x7f0400fd,
      0x7f040100
  };

  /**
   * Three ids, each with a named index; its middle id, 0x7f040338, is also the only entry of
   * RES_ARR_108, so RES_ARR_034[1] and RES_ARR_108[0] hold the same value.
   */
  public static final int RES_ARR_034[] = new int[]{
      0x7f0400fe,
      0x7f040338,
      0x7f040431
  };

  /**
   * Twenty-four 0x7f04 ids with no index constants, including the consecutive run 0x7f0401e7
   * through 0x7f0401ee.
   */
  public static final int RES_ARR_035[] = new int[]{
      0x7f04010c,
      0x7f04010d,
      0x7f04010e,
      0x7f04016d,
      0x7f0401e7,
      0x7f0401e8,
      0x7f0401e9,
      0x7f0401ea,
      0x7f0401eb,
      0x7f0401ec,
      0x7f0401ed,
      0x7f0401ee,
      0x7f0401f6,
      0x7f040234,
      0x7f040351,
      0x7f040426,
      0x7f040428,
      0x7f040481,
      0x7f040517,
      0x7f040519,
      0x7f04051a,
      0x7f040521,
      0x7f040524,
      0x7f040528
  };

  public static final int RES_ARR_036[] = new int[]{
      0x7f0402b0,
      0x7f0402b1
  };

  /**
   * Five ids: three 0x0101 values, then two 0x7f04 values. Its first id, 0x010101a5, also opens
   * RES_ARR_059 and is the third entry of RES_ARR_099.
   */
  public static final int RES_ARR_037[] = new int[]{
      0x010101a5,
      0x0101031f,
      0x01010647,
      0x7f040030,
      0x7f040299
  };

  /**
   * Four ids. 0x01010107, 0x7f040095 and 0x7f0400ad are also positions 0, 1 and 5 of RES_ARR_080,
   * but 0x7f0400ae does not occur in RES_ARR_080.
   */
  public static final int RES_ARR_038[] = new int[]{
      0x01010107,
      0x7f040095,
      0x7f0400ad,
      0x7f0400ae
  };

  /**
   * 124 ids without index constants. Its runs 0x7f040215 to 0x7f040221 and 0x7f0402b2 to
   * 0x7f0402df also appear complete in RES_ARR_040. RES_ARR_042 and RES_ARR_067 carry the second
   * run with a few ids left out.
   */
  public static final int RES_ARR_039[] = new int[]{
      0x010100c4,
      0x010100d0,
      0x010100dc,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103b5,
      0x010103b6,
      0x010103fa,
      0x01010440,
      0x7f040034,
      0x7f040037,
      0x7f040067,
      0x7f040068,
      0x7f040069,
      0x7f0400ce,
      0x7f04015b,
      0x7f04015c,
      0x7f0401b1,
      0x7f040215,
      0x7f040216,
      0x7f040217,
      0x7f040218,
      0x7f040219,
      0x7f04021a,
      0x7f04021b,
      0x7f04021c,
      0x7f04021d,
      0x7f04021e,
      0x7f04021f,
      0x7f040220,
      0x7f040221,
      0x7f040223,
      0x7f040224,
      0x7f040225,
      0x7f040226,
      0x7f040227,
      0x7f04023b,
      0x7f0402b2,
      0x7f0402b3,
      0x7f0402b4,
      0x7f0402b5,
      0x7f0402b6,
      0x7f0402b7,
      0x7f0402b8,
      0x7f0402b9,
      0x7f0402ba,
      0x7f0402bb,
      0x7f0402bc,
      0x7f0402bd,
      0x7f0402be,
      0x7f0402bf,
      0x7f0402c0,
      0x7f0402c1,
      0x7f0402c2,
      0x7f0402c3,
      0x7f0402c4,
      0x7f0402c5,
      0x7f0402c6,
      0x7f0402c7,
      0x7f0402c8,
      0x7f0402c9,
      0x7f0402ca,
      0x7f0402cb,
      0x7f0402cc,
      0x7f0402cd,
      0x7f0402ce,
      0x7f0402cf,
      0x7f0402d0,
      0x7f0402d1,
      0x7f0402d2,
      0x7f0402d3,
      0x7f0402d4,
      0x7f0402d5,
      0x7f0402d6,
      0x7f0402d7,
      0x7f0402d8,
      0x7f0402d9,
      0x7f0402da,
      0x7f0402db,
      0x7f0402dc,
      0x7f0402dd,
      0x7f0402de,
      0x7f0402df,
      0x7f0402e1,
      0x7f0402e2,
      0x7f0402e3,
      0x7f0402e4,
      0x7f0402e5,
      0x7f0402e6,
      0x7f0402e7,
      0x7f0402e8,
      0x7f0402e9,
      0x7f0402ec,
      0x7f0402f1,
      0x7f0403ad,
      0x7f0403ae,
      0x7f0403e2,
      0x7f0403e9,
      0x7f0403ee,
      0x7f040401,
      0x7f040402,
      0x7f040403,
      0x7f040540,
      0x7f040542,
      0x7f040544,
      0x7f040578
  };

  /**
   * 115 ids without index constants; unlike RES_ARR_039, it includes 0x7f0402ed right after
   * 0x7f0402ec and the consecutive run 0x7f0400f6 to 0x7f0400fa.
   */
  public static final int RES_ARR_040[] = new int[]{
      0x010100c4,
      0x010100d5,
      0x010100d6,
      0x010100d7,
      0x010100d8,
      0x010100d9,
      0x010100dc,
      0x010100f4,
      0x010100f5,
      0x010100f6,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x010103b3,
      0x010103b4,
      0x010103b5,
      0x010103b6,
      0x01010440,
      0x0101053b,
      0x0101053c,
      0x7f040067,
      0x7f040068,
      0x7f040069,
      0x7f0400ce,
      0x7f0400f6,
      0x7f0400f7,
      0x7f0400f8,
      0x7f0400f9,
      0x7f0400fa,
      0x7f040158,
      0x7f04015b,
      0x7f04015c,
      0x7f040215,
      0x7f040216,
      0x7f040217,
      0x7f040218,
      0x7f040219,
      0x7f04021a,
      0x7f04021b,
      0x7f04021c,
      0x7f04021d,
      0x7f04021e,
      0x7f04021f,
      0x7f040220,
      0x7f040221,
      0x7f040223,
      0x7f040224,
      0x7f040225,
      0x7f040226,
      0x7f040227,
      0x7f04023b,
      0x7f0402aa,
      0x7f0402b2,
      0x7f0402b3,
      0x7f0402b4,
      0x7f0402b5,
      0x7f0402b6,
      0x7f0402b7,
      0x7f0402b8,
      0x7f0402b9,
      0x7f0402ba,
      0x7f0402bb,
      0x7f0402bc,
      0x7f0402bd,
      0x7f0402be,
      0x7f0402bf,
      0x7f0402c0,
      0x7f0402c1,
      0x7f0402c2,
      0x7f0402c3,
      0x7f0402c4,
      0x7f0402c5,
      0x7f0402c6,
      0x7f0402c7,
      0x7f0402c8,
      0x7f0402c9,
      0x7f0402ca,
      0x7f0402cb,
      0x7f0402cc,
      0x7f0402cd,
      0x7f0402ce,
      0x7f0402cf,
      0x7f0402d0,
      0x7f0402d1,
      0x7f0402d2,
      0x7f0402d3,
      0x7f0402d4,
      0x7f0402d5,
      0x7f0402d6,
      0x7f0402d7,
      0x7f0402d8,
      0x7f0402d9,
      0x7f0402da,
      0x7f0402db,
      0x7f0402dc,
      0x7f0402dd,
      0x7f0402de,
      0x7f0402df,
      0x7f0402e1,
      0x7f0402e2,
      0x7f0402e3,
      0x7f0402e4,
      0x7f0402e5,
      0x7f0402e6,
      0x7f0402e7,
      0x7f0402e8,
      0x7f0402e9,
      0x7f0402ec,
      0x7f0402ed,
      0x7f0402f1
  };

  public static final int RES_ARR_041[] = new int[]{
      0x7f04015e,
      0x7f0403ed
  };

  /**
   * 122 ids without index constants. Compared with RES_ARR_039 it adds 0x010101b5, 0x010101b6,
   * 0x7f040157 and 0x7f0401a0. It drops six ids: 0x7f0402c4, 0x7f0402db, 0x7f040401, 0x7f040402,
   * 0x7f040540 and 0x7f040578, which accounts for 122 entries against 124.
   */
  public static final int RES_ARR_042[] = new int[]{
      0x010100c4,
      0x010100d0,
      0x010100dc,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x010101b5,
      0x010101b6,
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103b5,
      0x010103b6,
      0x010103fa,
      0x01010440,
      0x7f040034,
      0x7f040037,
      0x7f040067,
      0x7f040068,
      0x7f040069,
      0x7f0400ce,
      0x7f040157,
      0x7f04015b,
      0x7f04015c,
      0x7f0401a0,
      0x7f0401b1,
      0x7f040215,
      0x7f040216,
      0x7f040217,
      0x7f040218,
      0x7f040219,
      0x7f04021a,
      0x7f04021b,
      0x7f04021c,
      0x7f04021d,
      0x7f04021e,
      0x7f04021f,
      0x7f040220,
      0x7f040221,
      0x7f040223,
      0x7f040224,
      0x7f040225,
      0x7f040226,
      0x7f040227,
      0x7f04023b,
      0x7f0402b2,
      0x7f0402b3,
      0x7f0402b4,
      0x7f0402b5,
      0x7f0402b6,
      0x7f0402b7,
      0x7f0402b8,
      0x7f0402b9,
      0x7f0402ba,
      0x7f0402bb,
      0x7f0402bc,
      0x7f0402bd,
      0x7f0402be,
      0x7f0402bf,
      0x7f0402c0,
      0x7f0402c1,
      0x7f0402c2,
      0x7f0402c3,
      0x7f0402c5,
      0x7f0402c6,
      0x7f0402c7,
      0x7f0402c8,
      0x7f0402c9,
      0x7f0402ca,
      0x7f0402cb,
      0x7f0402cc,
      0x7f0402cd,
      0x7f0402ce,
      0x7f0402cf,
      0x7f0402d0,
      0x7f0402d1,
      0x7f0402d2,
      0x7f0402d3,
      0x7f0402d4,
      0x7f0402d5,
      0x7f0402d6,
      0x7f0402d7,
      0x7f0402d8,
      0x7f0402d9,
      0x7f0402da,
      0x7f0402dc,
      0x7f0402dd,
      0x7f0402de,
      0x7f0402df,
      0x7f0402e1,
      0x7f0402e2,
      0x7f0402e3,
      0x7f0402e4,
      0x7f0402e5,
      0x7f0402e6,
      0x7f0402e7,
      0x7f0402e8,
      0x7f0402e9,
      0x7f0402ec,
      0x7f0402f1,
      0x7f0403ad,
      0x7f0403ae,
      0x7f0403e2,
      0x7f0403e9,
      0x7f0403ee,
      0x7f040403,
      0x7f040542,
      0x7f040544
  };

  public static final int RES_ARR_043[] = new int[]{
      0x7f040298,
      0x7f04047f
  };

  /**
   * Seven ids. 0x7f0402e0, 0x7f0402ea and 0x7f0402eb are exactly the values that RES_ARR_039,
   * RES_ARR_040, RES_ARR_042 and RES_ARR_067 skip inside their 0x7f0402b2 to 0x7f0402f1 span.
   */
  public static final int RES_ARR_044[] = new int[]{
      0x010100b3,
      0x7f0402ad,
      0x7f0402ae,
      0x7f0402af,
      0x7f0402e0,
      0x7f0402ea,
      0x7f0402eb
  };

  /**
   * Eleven ids, mostly the run 0x7f040188 to 0x7f040192, with 0x7f04018d and 0x7f04018f left out.
   */
  public static final int RES_ARR_045[] = new int[]{
      0x7f04003e,
      0x7f040188,
      0x7f040189,
      0x7f04018a,
      0x7f04018b,
      0x7f04018c,
      0x7f04018e,
      0x7f040190,
      0x7f040191,
      0x7f040192,
      0x7f040378
  };

  public static final int RES_ARR_046[] = new int[]{
      0x7f04003c,
      0x7f04003d,
      0x7f040066,
      0x7f040114,
      0x7f0401b6,
      0x7f040238,
      0x7f04045e,
      0x7f0404fe
  };

  /**
   * One id, 0x7f0401c6, which also turns up in many larger tables, such as RES_ARR_001,
   * RES_ARR_011 at position 3 and RES_ARR_121 at position 6, named by RES_ARR_121_INDEX_6.
   */
  public static final int RES_ARR_047[] = new int[]{
      0x7f0401c6
  };

  /**
   * Seven ids, including 0x7f040245 and 0x7f040444, which RES_ARR_030 also holds at positions 33
   * and 39.
   */
  public static final int RES_ARR_048[] = new int[]{
      0x7f04010b,
      0x7f0401c6,
      0x7f0401ef,
      0x7f0401f0,
      0x7f040245,
      0x7f040444,
      0x7f040448
  };

  /**
   * Two ids with named positions 0 and 1; RES_ARR_051 consists of just the first of them,
   * 0x7f04006a.
   */
  public static final int RES_ARR_049[] = new int[]{
      0x7f04006a,
      0x7f04006b
  };

  /**
   * Seventeen ids. The only 0x0101 entry, 0x0101000e, sits at position 0 and is also the first
   * entry of RES_ARR_076, RES_ARR_090, RES_ARR_119 and RES_ARR_133.
   */
  public static final int RES_ARR_050[] = new int[]{
      0x0101000e,
      0x7f040053,
      0x7f040054,
      0x7f04007a,
      0x7f0401c6,
      0x7f0401d8,
      0x7f0401fe,
      0x7f0401ff,
      0x7f040245,
      0x7f040251,
      0x7f040350,
      0x7f0403f7,
      0x7f04041b,
      0x7f040433,
      0x7f04043b,
      0x7f040444,
      0x7f04056c
  };

  /**
   * A one-element table, so RES_ARR_051_INDEX_0 is the only usable index; its value equals
   * RES_ARR_049[0].
   */
  public static final int RES_ARR_051[] = new int[]{
      0x7f04006a
  };

  public static final int RES_ARR_052[] = new int[]{
      0x7f04028d,
      0x7f0402f7
  };

  /**
   * Seven consecutive ids, 0x7f04022a through 0x7f040230, with no index constants.
   */
  public static final int RES_ARR_053[] = new int[]{
      0x7f04022a,
      0x7f04022b,
      0x7f04022c,
      0x7f04022d,
      0x7f04022e,
      0x7f04022f,
      0x7f040230
  };

  /**
   * Ten ids; 0x7f040232 also appears in RES_ARR_018 and at position 13 of RES_ARR_131, a position
   * that has no named constant.
   */
  public static final int RES_ARR_054[] = new int[]{
      0x01010532,
      0x01010533,
      0x0101053f,
      0x0101056f,
      0x01010570,
      0x7f040228,
      0x7f040231,
      0x7f040232,
      0x7f040233,
      0x7f040549
  };

  /**
   * Three ids, two 0x0101 values and then one 0x7f04 value, so of the named indexes 0 to 2, only
   * index 2 selects a 0x7f04 id.
   */
  public static final int RES_ARR_055[] = new int[]{
      0x01010109,
      0x01010200,
      0x7f040236
  };

  /**
   * Three 0x0101 ids. RES_ARR_057 is this table without its middle entry 0x010100d0, so index 1
   * selects 0x010100d0 here but 0x010100d1 there.
   */
  public static final int RES_ARR_056[] = new int[]{
      0x01010003,
      0x010100d0,
      0x010100d1
  };

  public static final int RES_ARR_057[] = new int[]{
      0x01010003,
      0x010100d1
  };

  /**
   * Twelve ids, all of them 0x0101 values, among them the consecutive groups 0x010101a1 to
   * 0x010101a4 and 0x01010510 to 0x01010513.
   */
  public static final int RES_ARR_058[] = new int[]{
      0x0101019d,
      0x0101019e,
      0x010101a1,
      0x010101a2,
      0x010101a3,
      0x010101a4,
      0x01010201,
      0x0101020b,
      0x01010510,
      0x01010511,
      0x01010512,
      0x01010513
  };

  public static final int RES_ARR_059[] = new int[]{
      0x010101a5,
      0x01010514
  };

  /**
   * Fourteen 0x7f04 ids with no index constants; it contains the run 0x7f040261 to 0x7f040264 and
   * the run 0x7f04041d to 0x7f04041f.
   */
  public static final int RES_ARR_060[] = new int[]{
      0x7f040032,
      0x7f040076,
      0x7f04008d,
      0x7f04016e,
      0x7f040183,
      0x7f040261,
      0x7f040262,
      0x7f040263,
      0x7f040264,
      0x7f0403d0,
      0x7f04041d,
      0x7f04041e,
      0x7f04041f,
      0x7f04057a
  };

  /**
   * Eight ids. Seven of them, all but 0x7f0403d7, are positions 14 to 20 of RES_ARR_024, so
   * RES_ARR_024[14 + k] equals entry k here only for k from 0 to 5. From k = 6 on, the extra
   * 0x7f0403d7 shifts the match by one: entry 7 here equals RES_ARR_024[20].
   */
  public static final int RES_ARR_061[] = new int[]{
      0x7f040319,
      0x7f04031a,
      0x7f04031b,
      0x7f0403d2,
      0x7f0403d4,
      0x7f0403d5,
      0x7f0403d7,
      0x7f0403d9
  };

  /**
   * Nineteen ids opening with the ten consecutive 0x0101 values 0x0101031f to 0x01010328, then
   * 0x010103fa and 0x01010440 before the 0x7f04 ids.
   */
  public static final int RES_ARR_062[] = new int[]{
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f040187,
      0x7f040237,
      0x7f0403ad,
      0x7f0403af,
      0x7f040540,
      0x7f040542,
      0x7f040544
  };

  /**
   * Twenty-one ids. The first sixteen match RES_ARR_065 position by position. The tails differ:
   * this one ends 0x7f04057c to 0x7f040580 and RES_ARR_065 ends 0x7f04057b to 0x7f04057f, so at
   * each index from 16 to 20 the two values differ by one.
   */
  public static final int RES_ARR_063[] = new int[]{
      0x0101031f,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f040187,
      0x7f040237,
      0x7f0403ad,
      0x7f0403af,
      0x7f040542,
      0x7f040544,
      0x7f04057c,
      0x7f04057d,
      0x7f04057e,
      0x7f04057f,
      0x7f040580
  };

  /**
   * Twelve ids with no index constants; 0x7f040187, 0x7f040237 and 0x7f0403af are shared with
   * RES_ARR_062, RES_ARR_063 and RES_ARR_065.
   */
  public static final int RES_ARR_064[] = new int[]{
      0x7f040187,
      0x7f0401b1,
      0x7f040237,
      0x7f040296,
      0x7f0403af,
      0x7f0403e2,
      0x7f0403e4,
      0x7f0403e5,
      0x7f0403e6,
      0x7f0403e7,
      0x7f040458,
      0x7f040542
  };

  /**
   * Twenty-one ids. Like RES_ARR_063, it skips 0x01010320 and 0x01010321 from the 0x0101031f to
   * 0x01010328 run that opens RES_ARR_062.
   */
  public static final int RES_ARR_065[] = new int[]{
      0x0101031f,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f040187,
      0x7f040237,
      0x7f0403ad,
      0x7f0403af,
      0x7f040542,
      0x7f040544,
      0x7f04057b,
      0x7f04057c,
      0x7f04057d,
      0x7f04057e,
      0x7f04057f
  };

  /**
   * Thirteen 0x7f04 ids: 0x7f040237 first, then among others the groups 0x7f0403af to 0x7f0403b1,
   * 0x7f040546 to 0x7f040548 and 0x7f040575 to 0x7f040577.
   */
  public static final int RES_ARR_066[] = new int[]{
      0x7f040237,
      0x7f0403af,
      0x7f0403b0,
      0x7f0403b1,
      0x7f0403c8,
      0x7f0403ca,
      0x7f0403cb,
      0x7f040546,
      0x7f040547,
      0x7f040548,
      0x7f040575,
      0x7f040576,
      0x7f040577
  };

  /**
   * Seventy-six ids without index constants. Its 0x7f0402b2 to 0x7f0402f1 span omits 0x7f0402d4,
   * which RES_ARR_039, RES_ARR_040 and RES_ARR_042 all keep.
   */
  public static final int RES_ARR_067[] = new int[]{
      0x010100c4,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x010103b5,
      0x010103b6,
      0x7f040067,
      0x7f040068,
      0x7f040069,
      0x7f0400ce,
      0x7f04015b,
      0x7f04015c,
      0x7f04023b,
      0x7f0402b2,
      0x7f0402b3,
      0x7f0402b4,
      0x7f0402b5,
      0x7f0402b6,
      0x7f0402b7,
      0x7f0402b8,
      0x7f0402b9,
      0x7f0402ba,
      0x7f0402bb,
      0x7f0402bc,
      0x7f0402bd,
      0x7f0402be,
      0x7f0402bf,
      0x7f0402c0,
      0x7f0402c1,
      0x7f0402c2,
      0x7f0402c3,
      0x7f0402c4,
      0x7f0402c5,
      0x7f0402c6,
      0x7f0402c7,
      0x7f0402c8,
      0x7f0402c9,
      0x7f0402ca,
      0x7f0402cb,
      0x7f0402cc,
      0x7f0402cd,
      0x7f0402ce,
      0x7f0402cf,
      0x7f0402d0,
      0x7f0402d1,
      0x7f0402d2,
      0x7f0402d3,
      0x7f0402d5,
      0x7f0402d6,
      0x7f0402d7,
      0x7f0402d8,
      0x7f0402d9,
      0x7f0402da,
      0x7f0402db,
      0x7f0402dc,
      0x7f0402dd,
      0x7f0402de,
      0x7f0402df,
      0x7f0402e1,
      0x7f0402e2,
      0x7f0402e3,
      0x7f0402e4,
      0x7f0402e5,
      0x7f0402e6,
      0x7f0402e7,
      0x7f0402e8,
      0x7f0402e9,
      0x7f0402ec,
      0x7f0402f1,
      0x7f04034f,
      0x7f040356,
      0x7f040379,
      0x7f04037d
  };

  /**
   * Nine ids, with 0x01010126 to 0x01010128 as a consecutive run among the five 0x0101 values.
   */
  public static final int RES_ARR_068[] = new int[]{
      0x010100af,
      0x010100c4,
      0x01010126,
      0x01010127,
      0x01010128,
      0x7f0401a5,
      0x7f0401aa,
      0x7f040357,
      0x7f040443
  };

  public static final int RES_ARR_069[] = new int[]{
      0x010100b3,
      0x010100f4,
      0x010100f5,
      0x01010181
  };

  public static final int RES_ARR_070[] = new int[]{
      0x7f040265,
      0x7f040269
  };

  public static final int RES_ARR_071[] = new int[]{
      0x010102ac,
      0x010102ad
  };

  /**
   * Five ids, each with an index constant. The first four are consecutive, 0x7f04004c to
   * 0x7f04004f, so an index k below 4 selects 0x7f04004c + k, while index 4 jumps to 0x7f040053.
   */
  public static final int RES_ARR_072[] = new int[]{
      0x7f04004c,
      0x7f04004d,
      0x7f04004e,
      0x7f04004f,
      0x7f040053
  };

  /**
   * Six consecutive ids, 0x7f04031c to 0x7f040321, starting right after the run 0x7f040319 to
   * 0x7f04031b found in RES_ARR_024 and RES_ARR_061.
   */
  public static final int RES_ARR_073[] = new int[]{
      0x7f04031c,
      0x7f04031d,
      0x7f04031e,
      0x7f04031f,
      0x7f040320,
      0x7f040321
  };

  /**
   * Seven ids, two 0x0101 values and then five 0x7f04 ones, with constants for every position from
   * 0 to 6.
   */
  public static final int RES_ARR_074[] = new int[]{
      0x01010220,
      0x0101048c,
      0x7f0401be,
      0x7f04044b,
      0x7f04044c,
      0x7f04044d,
      0x7f04044e
  };

  /**
   * Twenty-two ids with constants for every position except 17 and 18, which hold the pair
   * 0x7f040433, 0x7f04043b. RES_ARR_075_INDEX_19 therefore selects 0x7f040482, and the constants
   * stop at 21, the last valid index.
   */
  public static final int RES_ARR_075[] = new int[]{
      0x010100d4,
      0x010101b7,
      0x010101b8,
      0x010101b9,
      0x010101ba,
      0x010101e5,
      0x7f040053,
      0x7f040054,
      0x7f040177,
      0x7f0401c6,
      0x7f040252,
      0x7f040254,
      0x7f040255,
      0x7f040256,
      0x7f040258,
      0x7f040259,
      0x7f04041b,
      0x7f040433,
      0x7f04043b,
      0x7f040482,
      0x7f040483,
      0x7f040527
  };

  /**
   * Four ids, all named; position 0 is 0x0101000e, and positions 2 and 3 are the two ids also held
   * in RES_ARR_031.
   */
  public static final int RES_ARR_076[] = new int[]{
      0x0101000e,
      0x7f0400d4,
      0x7f040430,
      0x7f040451
  };

  /**
   * Eleven ids with constants for positions 1 to 5 and 7 to 10. Positions 0 (0x0101020d) and 6
   * (0x7f0403c4) have none, so RES_ARR_077_INDEX_7 selects 0x7f040408.
   */
  public static final int RES_ARR_077[] = new int[]{
      0x0101020d,
      0x7f040053,
      0x7f040195,
      0x7f040196,
      0x7f040197,
      0x7f040198,
      0x7f0403c4,
      0x7f040408,
      0x7f04058b,
      0x7f04058c,
      0x7f04058d
  };

  /**
   * Ten ids, four 0x0101 values and then six 0x7f04 values, all named from index 0 to 9; the four
   * 0x0101 values, 0x010101b7 to 0x010101ba, also sit at positions 1 to 4 of RES_ARR_075.
   */
  public static final int RES_ARR_078[] = new int[]{
      0x010101b7,
      0x010101b8,
      0x010101b9,
      0x010101ba,
      0x7f04027a,
      0x7f040286,
      0x7f040287,
      0x7f04028e,
      0x7f04028f,
      0x7f040294
  };

  /**
   * Thirteen ids without index constants; 0x7f040479 lies between the pairs that RES_ARR_012 holds
   * and is not in RES_ARR_081.
   */
  public static final int RES_ARR_079[] = new int[]{
      0x010101e5,
      0x7f0400bd,
      0x7f0400d6,
      0x7f0400d8,
      0x7f0400d9,
      0x7f0400da,
      0x7f0400db,
      0x7f04041b,
      0x7f040433,
      0x7f04043b,
      0x7f040479,
      0x7f040482,
      0x7f040483
  };

  /**
   * Eleven ids with constants for every position except 5, which holds 0x7f0400ad;
   * RES_ARR_080_INDEX_6 then selects 0x7f0400cd, and RES_ARR_080_INDEX_10 selects the last entry,
   * 0x7f04056e.
   */
  public static final int RES_ARR_080[] = new int[]{
      0x01010107,
      0x7f040095,
      0x7f040097,
      0x7f04009f,
      0x7f0400a0,
      0x7f0400ad,
      0x7f0400cd,
      0x7f0400dd,
      0x7f0401d9,
      0x7f0401e1,
      0x7f04056e
  };

  public static final int RES_ARR_081[] = new int[]{
      0x7f04047a,
      0x7f04047b
  };

  /**
   * Five ids: 0x7f0401a6, 0x7f0401a8, 0x7f0401a9 and 0x7f0401ab, which leave out 0x7f0401a7 and
   * 0x7f0401aa, then 0x7f0402a4.
   */
  public static final int RES_ARR_082[] = new int[]{
      0x7f0401a6,
      0x7f0401a8,
      0x7f0401a9,
      0x7f0401ab,
      0x7f0402a4
  };

  /**
   * Holds 0x7f0400ad and 0x7f04056e, which are positions 5 and 10 of RES_ARR_080; here both have
   * named indexes, 0 and 1, whereas position 5 of RES_ARR_080 has none.
   */
  public static final int RES_ARR_083[] = new int[]{
      0x7f0400ad,
      0x7f04056e
  };

  /**
   * Just the pair 0x7f040433, 0x7f04043b, indexed by RES_ARR_084_INDEX_0 and RES_ARR_084_INDEX_1.
   */
  public static final int RES_ARR_084[] = new int[]{
      0x7f040433,
      0x7f04043b
  };

  /**
   * Seven ids in two consecutive runs, 0x7f040501 to 0x7f040504 and 0x7f040539 to 0x7f04053b, with
   * each position named from 0 to 6.
   */
  public static final int RES_ARR_085[] = new int[]{
      0x7f040501,
      0x7f040502,
      0x7f040503,
      0x7f040504,
      0x7f040539,
      0x7f04053a,
      0x7f04053b
  };

  /**
   * Three ids, all named. RES_ARR_087 differs only at position 0, so RES_ARR_086_INDEX_0 selects
   * 0x010104b6 here while RES_ARR_087_INDEX_0 selects 0x01010034 there, and indexes 1 and 2 give
   * the same ids in both.
   */
  public static final int RES_ARR_086[] = new int[]{
      0x010104b6,
      0x0101057f,
      0x7f0402f6
  };

  public static final int RES_ARR_087[] = new int[]{
      0x01010034,
      0x0101057f,
      0x7f0402f6
  };

  public static final int RES_ARR_088[] = new int[]{
      0x7f040053,
      0x7f0400ff,
      0x7f040297
  };

  /**
   * Five ids named from index 0 to 4; 0x7f0403be, at index 2, also occurs in RES_ARR_022 and
   * RES_ARR_114.
   */
  public static final int RES_ARR_089[] = new int[]{
      0x7f040313,
      0x7f040315,
      0x7f0403be,
      0x7f04048b,
      0x7f040518
  };

  /**
   * Six 0x0101 ids. Five of them, all but 0x010101e0, also occur in RES_ARR_091, which holds
   * 0x010101e1 to 0x010101e5 instead.
   */
  public static final int RES_ARR_090[] = new int[]{
      0x0101000e,
      0x010100d0,
      0x01010194,
      0x010101de,
      0x010101df,
      0x010101e0
  };

  /**
   * Twenty-three ids, thirteen 0x0101 values followed by ten 0x7f04 values, with no index
   * constants.
   */
  public static final int RES_ARR_091[] = new int[]{
      0x01010002,
      0x0101000e,
      0x010100d0,
      0x01010106,
      0x01010194,
      0x010101de,
      0x010101df,
      0x010101e1,
      0x010101e2,
      0x010101e3,
      0x010101e4,
      0x010101e5,
      0x0101026f,
      0x7f04000f,
      0x7f040023,
      0x7f040025,
      0x7f040031,
      0x7f04015f,
      0x7f040258,
      0x7f040259,
      0x7f0403c6,
      0x7f040441,
      0x7f04052f
  };

  /**
   * Nine ids; 0x0101012c to 0x01010131 form a run of six consecutive values.
   */
  public static final int RES_ARR_092[] = new int[]{
      0x010100ae,
      0x0101012c,
      0x0101012d,
      0x0101012e,
      0x0101012f,
      0x01010130,
      0x01010131,
      0x7f0403f6,
      0x7f040484
  };

  /**
   * Six consecutive ids, 0x7f04037f to 0x7f040384, so position k holds 0x7f04037f + k.
   */
  public static final int RES_ARR_093[] = new int[]{
      0x7f04037f,
      0x7f040380,
      0x7f040381,
      0x7f040382,
      0x7f040383,
      0x7f040384
  };

  /**
   * Ten 0x7f04 ids; 0x7f0403ac is the only one not found in RES_ARR_039, which holds the other
   * nine.
   */
  public static final int RES_ARR_094[] = new int[]{
      0x7f040034,
      0x7f040037,
      0x7f0401b1,
      0x7f0403ac,
      0x7f0403ae,
      0x7f0403e2,
      0x7f040401,
      0x7f040402,
      0x7f040403,
      0x7f040542
  };

  public static final int RES_ARR_095[] = new int[]{
      0x7f0403c9,
      0x7f0403cc
  };

  public static final int RES_ARR_096[] = new int[]{
      0x7f04003a,
      0x7f040184,
      0x7f0402aa,
      0x7f040385,
      0x7f0403ad,
      0x7f040445
  };

  public static final int RES_ARR_097[] = new int[]{
      0x7f040199,
      0x7f0402ab
  };

  public static final int RES_ARR_098[] = new int[]{
      0x7f0404b6,
      0x7f0404b7,
      0x7f0404b8
  };

  /**
   * Five ids ending 0x7f040318, 0x7f040433; unlike the tables that hold the pair 0x7f040433,
   * 0x7f04043b, this one lacks 0x7f04043b.
   */
  public static final int RES_ARR_099[] = new int[]{
      0x01010155,
      0x01010159,
      0x010101a5,
      0x7f040318,
      0x7f040433
  };

  /**
   * Sixteen ids without index constants, twelve of them between 0x7f040278 and 0x7f040294.
   */
  public static final int RES_ARR_100[] = new int[]{
      0x7f040026,
      0x7f040053,
      0x7f0401c6,
      0x7f040278,
      0x7f040279,
      0x7f04027e,
      0x7f04027f,
      0x7f040283,
      0x7f040284,
      0x7f040285,
      0x7f040291,
      0x7f040292,
      0x7f040293,
      0x7f040294,
      0x7f0402a1,
      0x7f040358
  };

  public static final int RES_ARR_101[] = new int[]{
      0x7f04023e,
      0x7f040281,
      0x7f04035a,
      0x7f0403d2,
      0x7f0403d7,
      0x7f0403d9,
      0x7f040433,
      0x7f04043b
  };

  /**
   * Thirty-six ids without index constants: four 0x0101 values first, then thirty-two 0x7f04
   * values, including the consecutive run 0x7f040285 to 0x7f04028c.
   */
  public static final int RES_ARR_102[] = new int[]{
      0x010100b3,
      0x010100d4,
      0x010100dd,
      0x0101011f,
      0x7f04007d,
      0x7f0401a8,
      0x7f0401a9,
      0x7f0401bc,
      0x7f0401c6,
      0x7f04023e,
      0x7f040279,
      0x7f04027b,
      0x7f04027d,
      0x7f04027e,
      0x7f04027f,
      0x7f040280,
      0x7f040285,
      0x7f040286,
      0x7f040287,
      0x7f040288,
      0x7f040289,
      0x7f04028a,
      0x7f04028b,
      0x7f04028c,
      0x7f040290,
      0x7f040292,
      0x7f040294,
      0x7f040295,
      0x7f040358,
      0x7f040433,
      0x7f04043b,
      0x7f040485,
      0x7f040486,
      0x7f040487,
      0x7f040488,
      0x7f040530
  };

  public static final int RES_ARR_103[] = new int[]{
      0x7f0400fc,
      0x7f0404b5
  };

  /**
   * Nineteen ids; 0x7f0401ae to 0x7f0401b0, 0x7f040462 to 0x7f040466 and 0x7f040531 to 0x7f040533
   * are among its consecutive runs.
   */
  public static final int RES_ARR_104[] = new int[]{
      0x7f040040,
      0x7f0401ae,
      0x7f0401af,
      0x7f0401b0,
      0x7f0402f5,
      0x7f04034b,
      0x7f040355,
      0x7f0403b2,
      0x7f0403c2,
      0x7f0403ce,
      0x7f04041c,
      0x7f040462,
      0x7f040463,
      0x7f040464,
      0x7f040465,
      0x7f040466,
      0x7f040531,
      0x7f040532,
      0x7f040533
  };

  public static final int RES_ARR_105[] = new int[]{
      0x01010176,
      0x010102c9,
      0x7f0403cf
  };

  public static final int RES_ARR_106[] = new int[]{
      0x7f040476
  };

  public static final int RES_ARR_107[] = new int[]{
      0x010100dc,
      0x0101031f,
      0x7f0402d4,
      0x7f0403ad,
      0x7f040578
  };

  /**
   * A one-element table whose id equals RES_ARR_034[1]; RES_ARR_108_INDEX_0 is its only valid
   * index.
   */
  public static final int RES_ARR_108[] = new int[]{
      0x7f040338
  };

  public static final int RES_ARR_109[] = new int[]{
      0x7f04037b,
      0x7f040570
  };

  public static final int RES_ARR_110[] = new int[]{
      0x7f0403d1,
      0x7f0403d8
  };

  /**
   * Twelve ids but a single named position, RES_ARR_111_INDEX_0, which selects 0x010100c4;
   * positions 1 to 11, including the run 0x7f040200 to 0x7f040204, have no constant.
   */
  public static final int RES_ARR_111[] = new int[]{
      0x010100c4,
      0x010100eb,
      0x010100f1,
      0x7f040200,
      0x7f040201,
      0x7f040202,
      0x7f040203,
      0x7f040204,
      0x7f0402ac,
      0x7f040419,
      0x7f04045d,
      0x7f040468
  };

  public static final int RES_ARR_112[] = new int[]{
      0x7f04026e
  };

  /**
   * One id, 0x7f040071, reached through RES_ARR_113_INDEX_0; it is the value missing between
   * 0x7f040070 and 0x7f040072 in RES_ARR_024.
   */
  public static final int RES_ARR_113[] = new int[]{
      0x7f040071
  };

  /**
   * Thirteen ids, three 0x0101 values first.
   */
  public static final int RES_ARR_114[] = new int[]{
      0x01010034,
      0x0101014f,
      0x01010150,
      0x7f040053,
      0x7f04019a,
      0x7f04019c,
      0x7f0401c6,
      0x7f040235,
      0x7f040246,
      0x7f0403be,
      0x7f040482,
      0x7f040483,
      0x7f040516
  };

  /**
   * Twenty-nine ids with no index constants; seven 0x0101 values precede twenty-two 0x7f04 values.
   */
  public static final int RES_ARR_115[] = new int[]{
      0x01010034,
      0x010100da,
      0x0101011f,
      0x0101014f,
      0x01010150,
      0x01010220,
      0x01010264,
      0x7f040035,
      0x7f040036,
      0x7f040042,
      0x7f040049,
      0x7f040053,
      0x7f040101,
      0x7f040155,
      0x7f04019b,
      0x7f04023a,
      0x7f04023e,
      0x7f040246,
      0x7f04025a,
      0x7f0402a9,
      0x7f040404,
      0x7f040405,
      0x7f040429,
      0x7f04042a,
      0x7f04042b,
      0x7f040489,
      0x7f040492,
      0x7f04056d,
      0x7f040579
  };

  /**
   * Ten ids, each named from index 0 to 9. 0x7f040177 is not among them, so the run breaks after
   * position 4, and RES_ARR_116_INDEX_8 selects 0x7f04017b rather than 0x7f040172 + 8 =
   * 0x7f04017a.
   */
  public static final int RES_ARR_116[] = new int[]{
      0x7f040172,
      0x7f040173,
      0x7f040174,
      0x7f040175,
      0x7f040176,
      0x7f040178,
      0x7f040179,
      0x7f04017a,
      0x7f04017b,
      0x7f04017c
  };

  /**
   * Eleven ids: the consecutive 0x7f040166 to 0x7f04016c, then 0x7f040433, 0x7f04043b, 0x7f040482
   * and 0x7f040483.
   */
  public static final int RES_ARR_117[] = new int[]{
      0x7f040166,
      0x7f040167,
      0x7f040168,
      0x7f040169,
      0x7f04016a,
      0x7f04016b,
      0x7f04016c,
      0x7f040433,
      0x7f04043b,
      0x7f040482,
      0x7f040483
  };

  /**
   * Eight ids with constants only for positions 2 to 6: RES_ARR_118_INDEX_2 selects 0x01010440,
   * RES_ARR_118_INDEX_6 selects 0x7f040433, and positions 0, 1 and 7 have no names.
   */
  public static final int RES_ARR_118[] = new int[]{
      0x0101011f,
      0x01010120,
      0x01010440,
      0x7f040053,
      0x7f04006c,
      0x7f040171,
      0x7f040433,
      0x7f04043b
  };

  /**
   * Twenty-five ids without index constants; five 0x0101 values come first.
   */
  public static final int RES_ARR_119[] = new int[]{
      0x0101000e,
      0x01010024,
      0x01010146,
      0x010102de,
      0x010102df,
      0x7f04023c,
      0x7f04023d,
      0x7f04029d,
      0x7f04029f,
      0x7f04037c,
      0x7f0404ff,
      0x7f040500,
      0x7f040505,
      0x7f040506,
      0x7f040507,
      0x7f04050b,
      0x7f04050c,
      0x7f04050d,
      0x7f040511,
      0x7f040512,
      0x7f040513,
      0x7f040535,
      0x7f040536,
      0x7f040537,
      0x7f04053c
  };

  /**
   * Three consecutive ids, 0x7f04045a to 0x7f04045c.
   */
  public static final int RES_ARR_120[] = new int[]{
      0x7f04045a,
      0x7f04045b,
      0x7f04045c
  };

  /**
   * Ten ids, all named from 0 to 9; RES_ARR_121_INDEX_8 and RES_ARR_121_INDEX_9 select 0x7f040433
   * and 0x7f04043b.
   */
  public static final int RES_ARR_121[] = new int[]{
      0x0101011f,
      0x7f040024,
      0x7f040038,
      0x7f040050,
      0x7f040053,
      0x7f040054,
      0x7f0401c6,
      0x7f04034c,
      0x7f040433,
      0x7f04043b
  };

  public static final int RES_ARR_122[] = new int[]{
      0x010100b2,
      0x01010176,
      0x0101017b,
      0x01010262,
      0x7f0403f1
  };

  public static final int RES_ARR_123[] = new int[]{
      0x010100d0,
      0x7f04015d
  };

  /**
   * Same six values, in the same order, as RES_ARR_008. The two are separate arrays, so a change
   * to an element of one does not show in the other.
   */
  public static final int RES_ARR_124[] = new int[]{
      0x0101011c,
      0x01010194,
      0x01010195,
      0x01010196,
      0x0101030c,
      0x0101030d
  };

  /**
   * One id, 0x01010199, also present in RES_ARR_009 and RES_ARR_010.
   */
  public static final int RES_ARR_125[] = new int[]{
      0x01010199
  };

  public static final int RES_ARR_126[] = new int[]{
      0x7f04019d
  };

  /**
   * Fourteen ids, three 0x0101 values first, and no index constants.
   */
  public static final int RES_ARR_127[] = new int[]{
      0x01010124,
      0x01010125,
      0x01010142,
      0x7f040446,
      0x7f040461,
      0x7f040494,
      0x7f040495,
      0x7f040497,
      0x7f040508,
      0x7f040509,
      0x7f04050a,
      0x7f040534,
      0x7f04053e,
      0x7f04053f
  };

  /**
   * One id, 0x7f04056e, which is also the last entry of RES_ARR_080 and RES_ARR_083.
   */
  public static final int RES_ARR_128[] = new int[]{
      0x7f04056e
  };

  public static final int RES_ARR_129[] = new int[]{
      0x01010002,
      0x010100f2,
      0x0101014f
  };

  /**
   * Twenty-seven 0x7f04 ids named at every position. They start at 0x7f040498 and skip only
   * 0x7f0404ae and 0x7f0404b1, so for an index k up to 21 the id is 0x7f040498 + k. For example,
   * RES_ARR_130_INDEX_21 gives 0x7f0404ad, and index 22 jumps to 0x7f0404af.
   */
  public static final int RES_ARR_130[] = new int[]{
      0x7f040498,
      0x7f040499,
      0x7f04049a,
      0x7f04049b,
      0x7f04049c,
      0x7f04049d,
      0x7f04049e,
      0x7f04049f,
      0x7f0404a0,
      0x7f0404a1,
      0x7f0404a2,
      0x7f0404a3,
      0x7f0404a4,
      0x7f0404a5,
      0x7f0404a6,
      0x7f0404a7,
      0x7f0404a8,
      0x7f0404a9,
      0x7f0404aa,
      0x7f0404ab,
      0x7f0404ac,
      0x7f0404ad,
      0x7f0404af,
      0x7f0404b0,
      0x7f0404b2,
      0x7f0404b3,
      0x7f0404b4
  };

  /**
   * Sixteen ids; constants name positions 0 to 10, 12 and 14, leaving 11 (0x01010585), 13
   * (0x7f040232) and 15 (0x7f0404f3) without names.
   */
  public static final int RES_ARR_131[] = new int[]{
      0x01010095,
      0x01010096,
      0x01010097,
      0x01010098,
      0x0101009a,
      0x0101009b,
      0x01010161,
      0x01010162,
      0x01010163,
      0x01010164,
      0x010103ac,
      0x01010585,
      0x7f040229,
      0x7f040232,
      0x7f0404bc,
      0x7f0404f3
  };

  public static final int RES_ARR_132[] = new int[]{
      0x7f0404ee
  };

  /**
   * Seventy-four ids, seven 0x0101 values first. Constants name every position except 62 and 63,
   * which hold 0x7f040433 and 0x7f04043b; RES_ARR_133_INDEX_29 selects 0x7f0401d1, and
   * RES_ARR_133_INDEX_64 resumes at 0x7f04046b.
   */
  public static final int RES_ARR_133[] = new int[]{
      0x0101000e,
      0x0101009a,
      0x0101011f,
      0x0101013f,
      0x01010150,
      0x01010157,
      0x0101015a,
      0x7f040082,
      0x7f040083,
      0x7f040084,
      0x7f040085,
      0x7f040086,
      0x7f040087,
      0x7f040088,
      0x7f040089,
      0x7f04008a,
      0x7f04008b,
      0x7f04008c,
      0x7f04017d,
      0x7f04017e,
      0x7f04017f,
      0x7f040180,
      0x7f040181,
      0x7f040182,
      0x7f040185,
      0x7f040186,
      0x7f0401ce,
      0x7f0401cf,
      0x7f0401d0,
      0x7f0401d1,
      0x7f0401d2,
      0x7f0401d3,
      0x7f0401d4,
      0x7f0401d5,
      0x7f0401da,
      0x7f0401db,
      0x7f0401dc,
      0x7f0401dd,
      0x7f0401de,
      0x7f0401df,
      0x7f0401e2,
      0x7f0401e3,
      0x7f0401e6,
      0x7f040240,
      0x7f040241,
      0x7f040242,
      0x7f040243,
      0x7f040249,
      0x7f04024a,
      0x7f04024b,
      0x7f04024c,
      0x7f0403dd,
      0x7f0403de,
      0x7f0403df,
      0x7f0403e0,
      0x7f0403e1,
      0x7f0403ea,
      0x7f0403eb,
      0x7f0403ec,
      0x7f0403f3,
      0x7f0403f4,
      0x7f0403f5,
      0x7f040433,
      0x7f04043b,
      0x7f04046b,
      0x7f04046c,
      0x7f04046d,
      0x7f04046e,
      0x7f04046f,
      0x7f040470,
      0x7f040471,
      0x7f04048f,
      0x7f040490,
      0x7f040491
  };

  /**
   * Three ids, all named: 0x01010034 at index 0, then the consecutive 0x7f0401d6 and 0x7f0401d7.
   */
  public static final int RES_ARR_134[] = new int[]{
      0x01010034,
      0x7f0401d6,
      0x7f0401d7
  };

  /**
   * Thirty ids without index constants; like RES_ARR_001, it holds the run 0x7f040160 to
   * 0x7f040165 and the ids 0x7f040312, 0x7f0403f1, 0x7f04048a and 0x7f040517.
   */
  public static final int RES_ARR_135[] = new int[]{
      0x010100af,
      0x01010140,
      0x7f040096,
      0x7f040109,
      0x7f04010a,
      0x7f040160,
      0x7f040161,
      0x7f040162,
      0x7f040163,
      0x7f040164,
      0x7f040165,
      0x7f040312,
      0x7f040314,
      0x7f04034d,
      0x7f040358,
      0x7f0403bc,
      0x7f0403bd,
      0x7f0403f1,
      0x7f04048a,
      0x7f04048c,
      0x7f04048d,
      0x7f040517,
      0x7f04051b,
      0x7f04051c,
      0x7f04051d,
      0x7f04051e,
      0x7f04051f,
      0x7f040520,
      0x7f040522,
      0x7f040523
  };

  /**
   * Eight ids: seven 0x0101 values, then 0x7f040053.
   */
  public static final int RES_ARR_136[] = new int[]{
      0x01010034,
      0x01010098,
      0x010100d5,
      0x010100f6,
      0x0101013f,
      0x01010140,
      0x0101014f,
      0x7f040053
  };

  /**
   * Twelve ids: the 0x0101 run 0x01010320 to 0x01010328, then 0x010103fa, 0x01010440 and
   * 0x7f040540.
   */
  public static final int RES_ARR_137[] = new int[]{
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103fa,
      0x01010440,
      0x7f040540
  };

  public static final int RES_ARR_138[] = new int[]{
      0x010100d0,
      0x7f040048,
      0x7f040159,
      0x7f04015a,
      0x7f0401c1,
      0x7f0402ab,
      0x7f0403aa,
      0x7f0403e2,
      0x7f040469,
      0x7f040541,
      0x7f040543
  };

  public static final int RES_ARR_139[] = new int[]{
      0x7f04015d,
      0x7f040414,
      0x7f040415,
      0x7f040416,
      0x7f040417
  };

  /**
   * Five ids opening with 0x01010000, the smallest value in any table here.
   */
  public static final int RES_ARR_140[] = new int[]{
      0x01010000,
      0x010100da,
      0x7f0403d3,
      0x7f0403d6,
      0x7f0404fd
  };

  public static final int RES_ARR_141[] = new int[]{
      0x010100d4,
      0x7f040053,
      0x7f040054
  };

  /**
   * One id, 0x010100c4, which is also the first entry of RES_ARR_039, RES_ARR_040, RES_ARR_042,
   * RES_ARR_067 and RES_ARR_111.
   */
  public static final int RES_ARR_142[] = new int[]{
      0x010100c4
  };

  /**
   * Three 0x0101 ids; 0x010100f2 also appears in RES_ARR_007 and RES_ARR_129.
   */
  public static final int RES_ARR_143[] = new int[]{
      0x010100d0,
      0x010100f2,
      0x010100f3
  };

  /**
   * Index constants follow. Each is named after an array and a position and equals that position,
   * written in hex. They are declared interleaved across arrays, which changes nothing, since each
   * is an independent compile-time constant. Being static final ints set from literals, their
   * values are copied into any class that uses them when that class is compiled, so a changed
   * value here reaches other classes only after they are recompiled. This first one, 7, picks the
   * eighth entry of RES_ARR_024.
   */
  public static final int RES_ARR_024_INDEX_7 = 0x00000007;
  /**
   * 0x1e is 30; RES_ARR_030[30] is 0x7f040106, the sixth of the consecutive ids 0x7f040101 to
   * 0x7f040107 that start at position 25.
   */
  public static final int RES_ARR_030_INDEX_30 = 0x0000001e;
  /**
   * Position 2 of RES_ARR_076 holds 0x7f040430, one of the two ids it shares with RES_ARR_031.
   */
  public static final int RES_ARR_076_INDEX_2 = 0x00000002;
  /**
   * RES_ARR_086[0] is 0x010104b6; RES_ARR_087_INDEX_0 has the same value 0 but picks 0x01010034,
   * because the two arrays differ at that slot.
   */
  public static final int RES_ARR_086_INDEX_0 = 0x00000000;
  /**
   * RES_ARR_116[8] is 0x7f04017b, one more than 0x7f040172 + 8, because 0x7f040177 is absent from
   * that array.
   */
  public static final int RES_ARR_116_INDEX_8 = 0x00000008;
  /**
   * 0x15 is 21, the last index at which RES_ARR_130 still equals 0x7f040498 plus the index, giving
   * 0x7f0404ad.
   */
  public static final int RES_ARR_130_INDEX_21 = 0x00000015;
  /**
   * 0x1d is 29; RES_ARR_133[29] is 0x7f0401d1, inside the run 0x7f0401ce to 0x7f0401d5 that fills
   * positions 26 to 33.
   */
  public static final int RES_ARR_133_INDEX_29 = 0x0000001d;
  public static final int RES_ARR_024_INDEX_8 = 0x00000008;
  public static final int RES_ARR_030_INDEX_31 = 0x0000001f;
  public static final int RES_ARR_076_INDEX_3 = 0x00000003;
  public static final int RES_ARR_086_INDEX_1 = 0x00000001;
  public static final int RES_ARR_116_INDEX_9 = 0x00000009;
  public static final int RES_ARR_130_INDEX_22 = 0x00000016;
  public static final int RES_ARR_133_INDEX_30 = 0x0000001e;
  public static final int RES_ARR_024_INDEX_9 = 0x00000009;
  public static final int RES_ARR_030_INDEX_32 = 0x00000020;
  public static final int RES_ARR_086_INDEX_2 = 0x00000002;
  public static final int RES_ARR_130_INDEX_23 = 0x00000017;
  public static final int RES_ARR_133_INDEX_31 = 0x0000001f;
  public static final int RES_ARR_024_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_030_INDEX_33 = 0x00000021;
  /**
   * RES_ARR_077 has no INDEX_0, so this is its lowest named position, selecting 0x7f040053.
   */
  public static final int RES_ARR_077_INDEX_1 = 0x00000001;
  public static final int RES_ARR_130_INDEX_24 = 0x00000018;
  public static final int RES_ARR_133_INDEX_32 = 0x00000020;
  public static final int RES_ARR_024_INDEX_11 = 0x0000000b;
  public static final int RES_ARR_030_INDEX_34 = 0x00000022;
  public static final int RES_ARR_077_INDEX_2 = 0x00000002;
  public static final int RES_ARR_087_INDEX_0 = 0x00000000;
  /**
   * The lowest named position of RES_ARR_118; index 2 selects 0x01010440, the last of its three
   * 0x0101 entries.
   */
  public static final int RES_ARR_118_INDEX_2 = 0x00000002;
  public static final int RES_ARR_130_INDEX_25 = 0x00000019;
  public static final int RES_ARR_133_INDEX_33 = 0x00000021;
  public static final int RES_ARR_024_INDEX_12 = 0x0000000c;
  public static final int RES_ARR_030_INDEX_35 = 0x00000023;
  public static final int RES_ARR_077_INDEX_3 = 0x00000003;
  public static final int RES_ARR_087_INDEX_1 = 0x00000001;
  public static final int RES_ARR_118_INDEX_3 = 0x00000003;
  public static final int RES_ARR_130_INDEX_26 = 0x0000001a;
  public static final int RES_ARR_133_INDEX_34 = 0x00000022;
  /**
   * RES_ARR_020 is named at all 27 positions, starting here with index 0, which selects
   * 0x7f04003f.
   */
  public static final int RES_ARR_020_INDEX_0 = 0x00000000;
  public static final int RES_ARR_024_INDEX_13 = 0x0000000d;
  public static final int RES_ARR_030_INDEX_36 = 0x00000024;
  public static final int RES_ARR_077_INDEX_4 = 0x00000004;
  public static final int RES_ARR_087_INDEX_2 = 0x00000002;
  public static final int RES_ARR_118_INDEX_4 = 0x00000004;
  public static final int RES_ARR_133_INDEX_35 = 0x00000023;
  public static final int RES_ARR_020_INDEX_1 = 0x00000001;
  public static final int RES_ARR_024_INDEX_14 = 0x0000000e;
  public static final int RES_ARR_030_INDEX_37 = 0x00000025;
  public static final int RES_ARR_077_INDEX_5 = 0x00000005;
  public static final int RES_ARR_118_INDEX_5 = 0x00000005;
  /**
   * RES_ARR_131[0] is 0x01010095; indexes 0 to 3 select the consecutive ids 0x01010095 to
   * 0x01010098.
   */
  public static final int RES_ARR_131_INDEX_0 = 0x00000000;
  public static final int RES_ARR_133_INDEX_36 = 0x00000024;
  public static final int RES_ARR_020_INDEX_2 = 0x00000002;
  public static final int RES_ARR_024_INDEX_15 = 0x0000000f;
  /**
   * Index 39 follows 37 because position 38 of RES_ARR_030, holding 0x7f04043b, has no constant;
   * RES_ARR_030[39] is 0x7f040444.
   */
  public static final int RES_ARR_030_INDEX_39 = 0x00000027;
  /**
   * Index 7 follows 5 because position 6 of RES_ARR_077 is unnamed; this one selects 0x7f040408.
   */
  public static final int RES_ARR_077_INDEX_7 = 0x00000007;
  public static final int RES_ARR_118_INDEX_6 = 0x00000006;
  public static final int RES_ARR_131_INDEX_1 = 0x00000001;
  public static final int RES_ARR_133_INDEX_37 = 0x00000025;
  public static final int RES_ARR_020_INDEX_3 = 0x00000003;
  public static final int RES_ARR_024_INDEX_16 = 0x00000010;
  public static final int RES_ARR_030_INDEX_40 = 0x00000028;
  public static final int RES_ARR_077_INDEX_8 = 0x00000008;
  public static final int RES_ARR_089_INDEX_0 = 0x00000000;
  public static final int RES_ARR_131_INDEX_2 = 0x00000002;
  public static final int RES_ARR_133_INDEX_38 = 0x00000026;
  public static final int RES_ARR_020_INDEX_4 = 0x00000004;
  public static final int RES_ARR_024_INDEX_17 = 0x00000011;
  /**
   * The last valid index of the 42-entry RES_ARR_030, selecting 0x7f0404f8.
   */
  public static final int RES_ARR_030_INDEX_41 = 0x00000029;
  public static final int RES_ARR_070_INDEX_0 = 0x00000000;
  public static final int RES_ARR_077_INDEX_9 = 0x00000009;
  public static final int RES_ARR_089_INDEX_1 = 0x00000001;
  public static final int RES_ARR_131_INDEX_3 = 0x00000003;
  public static final int RES_ARR_133_INDEX_39 = 0x00000027;
  public static final int RES_ARR_020_INDEX_5 = 0x00000005;
  public static final int RES_ARR_024_INDEX_18 = 0x00000012;
  public static final int RES_ARR_070_INDEX_1 = 0x00000001;
  public static final int RES_ARR_077_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_089_INDEX_2 = 0x00000002;
  public static final int RES_ARR_131_INDEX_4 = 0x00000004;
  public static final int RES_ARR_133_INDEX_40 = 0x00000028;
  public static final int RES_ARR_020_INDEX_6 = 0x00000006;
  public static final int RES_ARR_024_INDEX_19 = 0x00000013;
  public static final int RES_ARR_089_INDEX_3 = 0x00000003;
  /**
   * RES_ARR_121[0] is 0x0101011f, the only 0x0101 entry in that array.
   */
  public static final int RES_ARR_121_INDEX_0 = 0x00000000;
  public static final int RES_ARR_131_INDEX_5 = 0x00000005;
  public static final int RES_ARR_133_INDEX_41 = 0x00000029;
  public static final int RES_ARR_020_INDEX_7 = 0x00000007;
  public static final int RES_ARR_024_INDEX_20 = 0x00000014;
  /**
   * RES_ARR_078 is named at all ten positions; index 0 selects 0x010101b7.
   */
  public static final int RES_ARR_078_INDEX_0 = 0x00000000;
  public static final int RES_ARR_089_INDEX_4 = 0x00000004;
  public static final int RES_ARR_121_INDEX_1 = 0x00000001;
  public static final int RES_ARR_131_INDEX_6 = 0x00000006;
  public static final int RES_ARR_133_INDEX_42 = 0x0000002a;
  public static final int RES_ARR_020_INDEX_8 = 0x00000008;
  public static final int RES_ARR_024_INDEX_21 = 0x00000015;
  /**
   * RES_ARR_033 has two entries, 0x7f0400fd at index 0 and 0x7f040100 at index 1.
   */
  public static final int RES_ARR_033_INDEX_0 = 0x00000000;
  /**
   * RES_ARR_072_INDEX_0 selects 0x7f04004c, the start of its four consecutive ids.
   */
  public static final int RES_ARR_072_INDEX_0 = 0x00000000;
  public static final int RES_ARR_078_INDEX_1 = 0x00000001;
  public static final int RES_ARR_121_INDEX_2 = 0x00000002;
  public static final int RES_ARR_131_INDEX_7 = 0x00000007;
  public static final int RES_ARR_133_INDEX_43 = 0x0000002b;
  public static final int RES_ARR_020_INDEX_9 = 0x00000009;
  /**
   * Index 23 is the last valid one for the 24-entry RES_ARR_024 and selects 0x7f04043f; index 22
   * is skipped, so no constant reaches 0x7f04043b in that array.
   */
  public static final int RES_ARR_024_INDEX_23 = 0x00000017;
  public static final int RES_ARR_033_INDEX_1 = 0x00000001;
  public static final int RES_ARR_072_INDEX_1 = 0x00000001;
  public static final int RES_ARR_078_INDEX_2 = 0x00000002;
  public static final int RES_ARR_121_INDEX_3 = 0x00000003;
  public static final int RES_ARR_131_INDEX_8 = 0x00000008;
  public static final int RES_ARR_133_INDEX_44 = 0x0000002c;
  public static final int RES_ARR_020_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_072_INDEX_2 = 0x00000002;
  public static final int RES_ARR_078_INDEX_3 = 0x00000003;
  public static final int RES_ARR_121_INDEX_4 = 0x00000004;
  public static final int RES_ARR_131_INDEX_9 = 0x00000009;
  public static final int RES_ARR_133_INDEX_45 = 0x0000002d;
  public static final int RES_ARR_020_INDEX_11 = 0x0000000b;
  public static final int RES_ARR_034_INDEX_0 = 0x00000000;
  public static final int RES_ARR_072_INDEX_3 = 0x00000003;
  public static final int RES_ARR_078_INDEX_4 = 0x00000004;
  public static final int RES_ARR_121_INDEX_5 = 0x00000005;
  public static final int RES_ARR_131_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_133_INDEX_46 = 0x0000002e;
  public static final int RES_ARR_020_INDEX_12 = 0x0000000c;
  public static final int RES_ARR_034_INDEX_1 = 0x00000001;
  public static final int RES_ARR_072_INDEX_4 = 0x00000004;
  public static final int RES_ARR_078_INDEX_5 = 0x00000005;
  public static final int RES_ARR_121_INDEX_6 = 0x00000006;
  /**
   * Index 12 follows 10 because position 11 of RES_ARR_131 (0x01010585) is unnamed; it selects
   * 0x7f040229.
   */
  public static final int RES_ARR_131_INDEX_12 = 0x0000000c;
  public static final int RES_ARR_133_INDEX_47 = 0x0000002f;
  public static final int RES_ARR_020_INDEX_13 = 0x0000000d;
  public static final int RES_ARR_034_INDEX_2 = 0x00000002;
  public static final int RES_ARR_078_INDEX_6 = 0x00000006;
  public static final int RES_ARR_121_INDEX_7 = 0x00000007;
  /**
   * The highest named index of RES_ARR_131, selecting 0x7f0404bc and leaving the last position,
   * 15, without a name.
   */
  public static final int RES_ARR_131_INDEX_14 = 0x0000000e;
  public static final int RES_ARR_133_INDEX_48 = 0x00000030;
  public static final int RES_ARR_020_INDEX_14 = 0x0000000e;
  /**
   * The only constant for RES_ARR_028, selecting 0x7f0400c2; the other ten positions of that array
   * have no name.
   */
  public static final int RES_ARR_028_INDEX_0 = 0x00000000;
  public static final int RES_ARR_078_INDEX_7 = 0x00000007;
  public static final int RES_ARR_121_INDEX_8 = 0x00000008;
  public static final int RES_ARR_133_INDEX_49 = 0x00000031;
  public static final int RES_ARR_020_INDEX_15 = 0x0000000f;
  public static final int RES_ARR_074_INDEX_0 = 0x00000000;
  public static final int RES_ARR_078_INDEX_8 = 0x00000008;
  public static final int RES_ARR_121_INDEX_9 = 0x00000009;
  /**
   * RES_ARR_132 has one entry, so 0 is its only valid index.
   */
  public static final int RES_ARR_132_INDEX_0 = 0x00000000;
  public static final int RES_ARR_133_INDEX_50 = 0x00000032;
  public static final int RES_ARR_020_INDEX_16 = 0x00000010;
  public static final int RES_ARR_074_INDEX_1 = 0x00000001;
  public static final int RES_ARR_078_INDEX_9 = 0x00000009;
  public static final int RES_ARR_133_INDEX_51 = 0x00000033;
  public static final int RES_ARR_020_INDEX_17 = 0x00000011;
  /**
   * RES_ARR_030_INDEX_0 selects 0x01010034; index 2 is later skipped, so 0x01010098 has no named
   * position.
   */
  public static final int RES_ARR_030_INDEX_0 = 0x00000000;
  public static final int RES_ARR_074_INDEX_2 = 0x00000002;
  /**
   * RES_ARR_133_INDEX_0 selects 0x0101000e; the constants for that array continue without a gap up
   * to 61.
   */
  public static final int RES_ARR_133_INDEX_0 = 0x00000000;
  public static final int RES_ARR_133_INDEX_52 = 0x00000034;
  public static final int RES_ARR_020_INDEX_18 = 0x00000012;
  public static final int RES_ARR_030_INDEX_1 = 0x00000001;
  public static final int RES_ARR_074_INDEX_3 = 0x00000003;
  public static final int RES_ARR_133_INDEX_1 = 0x00000001;
  public static final int RES_ARR_133_INDEX_53 = 0x00000035;
  public static final int RES_ARR_020_INDEX_19 = 0x00000013;
  /**
   * Index 3 follows 1 because position 2 of RES_ARR_030 is unnamed; it selects 0x010100ab.
   */
  public static final int RES_ARR_030_INDEX_3 = 0x00000003;
  public static final int RES_ARR_074_INDEX_4 = 0x00000004;
  /**
   * RES_ARR_080[0] is 0x01010107, also the first entry of RES_ARR_038.
   */
  public static final int RES_ARR_080_INDEX_0 = 0x00000000;
  public static final int RES_ARR_133_INDEX_2 = 0x00000002;
  public static final int RES_ARR_133_INDEX_54 = 0x00000036;
  public static final int RES_ARR_020_INDEX_20 = 0x00000014;
  public static final int RES_ARR_030_INDEX_4 = 0x00000004;
  public static final int RES_ARR_074_INDEX_5 = 0x00000005;
  public static final int RES_ARR_080_INDEX_1 = 0x00000001;
  public static final int RES_ARR_133_INDEX_3 = 0x00000003;
  public static final int RES_ARR_133_INDEX_55 = 0x00000037;
  public static final int RES_ARR_020_INDEX_21 = 0x00000015;
  public static final int RES_ARR_030_INDEX_5 = 0x00000005;
  public static final int RES_ARR_074_INDEX_6 = 0x00000006;
  public static final int RES_ARR_080_INDEX_2 = 0x00000002;
  public static final int RES_ARR_133_INDEX_4 = 0x00000004;
  public static final int RES_ARR_133_INDEX_56 = 0x00000038;
  public static final int RES_ARR_020_INDEX_22 = 0x00000016;
  public static final int RES_ARR_030_INDEX_6 = 0x00000006;
  public static final int RES_ARR_080_INDEX_3 = 0x00000003;
  public static final int RES_ARR_133_INDEX_5 = 0x00000005;
  public static final int RES_ARR_133_INDEX_57 = 0x00000039;
  public static final int RES_ARR_020_INDEX_23 = 0x00000017;
  public static final int RES_ARR_030_INDEX_7 = 0x00000007;
  /**
   * RES_ARR_075_INDEX_0 selects 0x010100d4, which also opens RES_ARR_011 and RES_ARR_141.
   */
  public static final int RES_ARR_075_INDEX_0 = 0x00000000;
  public static final int RES_ARR_080_INDEX_4 = 0x00000004;
  public static final int RES_ARR_133_INDEX_6 = 0x00000006;
  public static final int RES_ARR_133_INDEX_58 = 0x0000003a;
  public static final int RES_ARR_020_INDEX_24 = 0x00000018;
  public static final int RES_ARR_030_INDEX_8 = 0x00000008;
  public static final int RES_ARR_075_INDEX_1 = 0x00000001;
  /**
   * Index 6 follows 4 because position 5 (0x7f0400ad) is unnamed; RES_ARR_080[6] is 0x7f0400cd.
   */
  public static final int RES_ARR_080_INDEX_6 = 0x00000006;
  public static final int RES_ARR_133_INDEX_7 = 0x00000007;
  public static final int RES_ARR_133_INDEX_59 = 0x0000003b;
  public static final int RES_ARR_020_INDEX_25 = 0x00000019;
  public static final int RES_ARR_030_INDEX_9 = 0x00000009;
  public static final int RES_ARR_075_INDEX_2 = 0x00000002;
  public static final int RES_ARR_080_INDEX_7 = 0x00000007;
  /**
   * RES_ARR_130_INDEX_0 selects 0x7f040498; indexes 0 to 21 add directly to that base.
   */
  public static final int RES_ARR_130_INDEX_0 = 0x00000000;
  public static final int RES_ARR_133_INDEX_8 = 0x00000008;
  public static final int RES_ARR_133_INDEX_60 = 0x0000003c;
  public static final int RES_ARR_020_INDEX_26 = 0x0000001a;
  public static final int RES_ARR_030_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_075_INDEX_3 = 0x00000003;
  public static final int RES_ARR_080_INDEX_8 = 0x00000008;
  public static final int RES_ARR_130_INDEX_1 = 0x00000001;
  public static final int RES_ARR_133_INDEX_9 = 0x00000009;
  public static final int RES_ARR_133_INDEX_61 = 0x0000003d;
  public static final int RES_ARR_030_INDEX_11 = 0x0000000b;
  public static final int RES_ARR_075_INDEX_4 = 0x00000004;
  public static final int RES_ARR_080_INDEX_9 = 0x00000009;
  /**
   * RES_ARR_108 has a single entry, the same id as RES_ARR_034[1].
   */
  public static final int RES_ARR_108_INDEX_0 = 0x00000000;
  public static final int RES_ARR_130_INDEX_2 = 0x00000002;
  public static final int RES_ARR_133_INDEX_10 = 0x0000000a;
  /**
   * Index 64 follows 61 because positions 62 and 63 are unnamed; RES_ARR_133[64] is 0x7f04046b,
   * the start of the run up to 0x7f040471.
   */
  public static final int RES_ARR_133_INDEX_64 = 0x00000040;
  /**
   * RES_ARR_021 has no INDEX_0; index 1 selects 0x7f040244.
   */
  public static final int RES_ARR_021_INDEX_1 = 0x00000001;
  public static final int RES_ARR_030_INDEX_12 = 0x0000000c;
  public static final int RES_ARR_075_INDEX_5 = 0x00000005;
  public static final int RES_ARR_080_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_130_INDEX_3 = 0x00000003;
  public static final int RES_ARR_133_INDEX_11 = 0x0000000b;
  public static final int RES_ARR_133_INDEX_65 = 0x00000041;
  public static final int RES_ARR_021_INDEX_2 = 0x00000002;
  public static final int RES_ARR_030_INDEX_13 = 0x0000000d;
  /**
   * RES_ARR_049[0] is 0x7f04006a, the same value that RES_ARR_051_INDEX_0 reaches in RES_ARR_051.
   */
  public static final int RES_ARR_049_INDEX_0 = 0x00000000;
  public static final int RES_ARR_075_INDEX_6 = 0x00000006;
  public static final int RES_ARR_130_INDEX_4 = 0x00000004;
  public static final int RES_ARR_133_INDEX_12 = 0x0000000c;
  public static final int RES_ARR_133_INDEX_66 = 0x00000042;
  public static final int RES_ARR_021_INDEX_3 = 0x00000003;
  public static final int RES_ARR_030_INDEX_14 = 0x0000000e;
  public static final int RES_ARR_049_INDEX_1 = 0x00000001;
  public static final int RES_ARR_075_INDEX_7 = 0x00000007;
  public static final int RES_ARR_130_INDEX_5 = 0x00000005;
  public static final int RES_ARR_133_INDEX_13 = 0x0000000d;
  public static final int RES_ARR_133_INDEX_67 = 0x00000043;
  /**
   * RES_ARR_011_INDEX_0 selects 0x010100d4, the first of three 0x0101 entries; indexes 3 to 8
   * select its 0x7f04 entries.
   */
  public static final int RES_ARR_011_INDEX_0 = 0x00000000;
  public static final int RES_ARR_021_INDEX_4 = 0x00000004;
  public static final int RES_ARR_030_INDEX_15 = 0x0000000f;
  public static final int RES_ARR_075_INDEX_8 = 0x00000008;
  /**
   * The only constant for RES_ARR_111; position 0 of that array holds 0x010100c4.
   */
  public static final int RES_ARR_111_INDEX_0 = 0x00000000;
  public static final int RES_ARR_130_INDEX_6 = 0x00000006;
  public static final int RES_ARR_133_INDEX_14 = 0x0000000e;
  public static final int RES_ARR_133_INDEX_68 = 0x00000044;
  public static final int RES_ARR_011_INDEX_1 = 0x00000001;
  public static final int RES_ARR_021_INDEX_5 = 0x00000005;
  public static final int RES_ARR_030_INDEX_16 = 0x00000010;
  public static final int RES_ARR_075_INDEX_9 = 0x00000009;
  /**
   * RES_ARR_083[0] is 0x7f0400ad, the id that RES_ARR_080 holds at its unnamed position 5.
   */
  public static final int RES_ARR_083_INDEX_0 = 0x00000000;
  public static final int RES_ARR_130_INDEX_7 = 0x00000007;
  public static final int RES_ARR_133_INDEX_15 = 0x0000000f;
  public static final int RES_ARR_133_INDEX_69 = 0x00000045;
  public static final int RES_ARR_011_INDEX_2 = 0x00000002;
  public static final int RES_ARR_021_INDEX_6 = 0x00000006;
  public static final int RES_ARR_030_INDEX_17 = 0x00000011;
  /**
   * RES_ARR_051 has one entry, so this is its only valid index.
   */
  public static final int RES_ARR_051_INDEX_0 = 0x00000000;
  public static final int RES_ARR_075_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_083_INDEX_1 = 0x00000001;
  public static final int RES_ARR_130_INDEX_8 = 0x00000008;
  public static final int RES_ARR_133_INDEX_16 = 0x00000010;
  public static final int RES_ARR_133_INDEX_70 = 0x00000046;
  public static final int RES_ARR_011_INDEX_3 = 0x00000003;
  public static final int RES_ARR_021_INDEX_7 = 0x00000007;
  public static final int RES_ARR_030_INDEX_18 = 0x00000012;
  public static final int RES_ARR_075_INDEX_11 = 0x0000000b;
  /**
   * RES_ARR_113 has one entry, 0x7f040071, so 0 is its only valid index.
   */
  public static final int RES_ARR_113_INDEX_0 = 0x00000000;
  public static final int RES_ARR_130_INDEX_9 = 0x00000009;
  public static final int RES_ARR_133_INDEX_17 = 0x00000011;
  public static final int RES_ARR_133_INDEX_71 = 0x00000047;
  public static final int RES_ARR_011_INDEX_4 = 0x00000004;
  public static final int RES_ARR_021_INDEX_8 = 0x00000008;
  public static final int RES_ARR_030_INDEX_19 = 0x00000013;
  public static final int RES_ARR_075_INDEX_12 = 0x0000000c;
  /**
   * Indexes 0 and 1 of RES_ARR_084 select 0x7f040433 and 0x7f04043b.
   */
  public static final int RES_ARR_084_INDEX_0 = 0x00000000;
  public static final int RES_ARR_130_INDEX_10 = 0x0000000a;
  public static final int RES_ARR_133_INDEX_18 = 0x00000012;
  public static final int RES_ARR_133_INDEX_72 = 0x00000048;
  public static final int RES_ARR_011_INDEX_5 = 0x00000005;
  public static final int RES_ARR_030_INDEX_20 = 0x00000014;
  public static final int RES_ARR_075_INDEX_13 = 0x0000000d;
  public static final int RES_ARR_084_INDEX_1 = 0x00000001;
  public static final int RES_ARR_130_INDEX_11 = 0x0000000b;
  public static final int RES_ARR_133_INDEX_19 = 0x00000013;
  /**
   * The last valid index of the 74-entry RES_ARR_133, selecting 0x7f040491.
   */
  public static final int RES_ARR_133_INDEX_73 = 0x00000049;
  public static final int RES_ARR_011_INDEX_6 = 0x00000006;
  public static final int RES_ARR_030_INDEX_21 = 0x00000015;
  public static final int RES_ARR_075_INDEX_14 = 0x0000000e;
  public static final int RES_ARR_130_INDEX_12 = 0x0000000c;
  public static final int RES_ARR_133_INDEX_20 = 0x00000014;
  public static final int RES_ARR_011_INDEX_7 = 0x00000007;
  public static final int RES_ARR_030_INDEX_22 = 0x00000016;
  /**
   * RES_ARR_055[0] is 0x01010109; index 2 reaches its only 0x7f04 entry, 0x7f040236.
   */
  public static final int RES_ARR_055_INDEX_0 = 0x00000000;
  public static final int RES_ARR_075_INDEX_15 = 0x0000000f;
  /**
   * RES_ARR_085_INDEX_0 selects 0x7f040501; indexes 0 to 3 give 0x7f040501 to 0x7f040504, and 4 to
   * 6 give 0x7f040539 to 0x7f04053b.
   */
  public static final int RES_ARR_085_INDEX_0 = 0x00000000;
  public static final int RES_ARR_116_INDEX_0 = 0x00000000;
  public static final int RES_ARR_130_INDEX_13 = 0x0000000d;
  public static final int RES_ARR_133_INDEX_21 = 0x00000015;
  /**
   * RES_ARR_134[0] is 0x01010034, the only 0x0101 entry of that array.
   */
  public static final int RES_ARR_134_INDEX_0 = 0x00000000;
  public static final int RES_ARR_011_INDEX_8 = 0x00000008;
  /**
   * RES_ARR_024_INDEX_0 selects 0x0101011f; indexes 0 to 2 cover the three 0x0101 entries, and
   * index 3 is 0x7f040053.
   */
  public static final int RES_ARR_024_INDEX_0 = 0x00000000;
  public static final int RES_ARR_030_INDEX_23 = 0x00000017;
  public static final int RES_ARR_055_INDEX_1 = 0x00000001;
  /**
   * RES_ARR_075_INDEX_16 selects 0x7f04041b and is the last named position before the unnamed 17
   * and 18.
   */
  public static final int RES_ARR_075_INDEX_16 = 0x00000010;
  public static final int RES_ARR_085_INDEX_1 = 0x00000001;
  public static final int RES_ARR_116_INDEX_1 = 0x00000001;
  public static final int RES_ARR_130_INDEX_14 = 0x0000000e;
  public static final int RES_ARR_133_INDEX_22 = 0x00000016;
  public static final int RES_ARR_134_INDEX_1 = 0x00000001;
  public static final int RES_ARR_024_INDEX_1 = 0x00000001;
  public static final int RES_ARR_030_INDEX_24 = 0x00000018;
  public static final int RES_ARR_055_INDEX_2 = 0x00000002;
  /**
   * Index 19 follows 16 because positions 17 and 18 (0x7f040433, 0x7f04043b) are unnamed;
   * RES_ARR_075[19] is 0x7f040482.
   */
  public static final int RES_ARR_075_INDEX_19 = 0x00000013;
  public static final int RES_ARR_085_INDEX_2 = 0x00000002;
  public static final int RES_ARR_116_INDEX_2 = 0x00000002;
  public static final int RES_ARR_130_INDEX_15 = 0x0000000f;
  public static final int RES_ARR_133_INDEX_23 = 0x00000017;
  public static final int RES_ARR_134_INDEX_2 = 0x00000002;
  public static final int RES_ARR_024_INDEX_2 = 0x00000002;
  public static final int RES_ARR_030_INDEX_25 = 0x00000019;
  public static final int RES_ARR_075_INDEX_20 = 0x00000014;
  public static final int RES_ARR_085_INDEX_3 = 0x00000003;
  public static final int RES_ARR_116_INDEX_3 = 0x00000003;
  public static final int RES_ARR_130_INDEX_16 = 0x00000010;
  public static final int RES_ARR_133_INDEX_24 = 0x00000018;
  /**
   * RES_ARR_013 indexes 0 to 2 select 0x7f0402ee, 0x7f0402ef and 0x7f0402f0 in turn.
   */
  public static final int RES_ARR_013_INDEX_0 = 0x00000000;
  public static final int RES_ARR_024_INDEX_3 = 0x00000003;
  public static final int RES_ARR_030_INDEX_26 = 0x0000001a;
  public static final int RES_ARR_075_INDEX_21 = 0x00000015;
  public static final int RES_ARR_085_INDEX_4 = 0x00000004;
  public static final int RES_ARR_116_INDEX_4 = 0x00000004;
  public static final int RES_ARR_130_INDEX_17 = 0x00000011;
  public static final int RES_ARR_133_INDEX_25 = 0x00000019;
  public static final int RES_ARR_013_INDEX_1 = 0x00000001;
  public static final int RES_ARR_024_INDEX_4 = 0x00000004;
  public static final int RES_ARR_030_INDEX_27 = 0x0000001b;
  public static final int RES_ARR_085_INDEX_5 = 0x00000005;
  public static final int RES_ARR_116_INDEX_5 = 0x00000005;
  public static final int RES_ARR_130_INDEX_18 = 0x00000012;
  public static final int RES_ARR_133_INDEX_26 = 0x0000001a;
  public static final int RES_ARR_013_INDEX_2 = 0x00000002;
  public static final int RES_ARR_024_INDEX_5 = 0x00000005;
  public static final int RES_ARR_030_INDEX_28 = 0x0000001c;
  /**
   * RES_ARR_076_INDEX_0 selects 0x0101000e, the only 0x0101 entry of that array.
   */
  public static final int RES_ARR_076_INDEX_0 = 0x00000000;
  public static final int RES_ARR_085_INDEX_6 = 0x00000006;
  public static final int RES_ARR_116_INDEX_6 = 0x00000006;
  public static final int RES_ARR_130_INDEX_19 = 0x00000013;
  public static final int RES_ARR_133_INDEX_27 = 0x0000001b;
  public static final int RES_ARR_024_INDEX_6 = 0x00000006;
  public static final int RES_ARR_030_INDEX_29 = 0x0000001d;
  public static final int RES_ARR_076_INDEX_1 = 0x00000001;
  public static final int RES_ARR_116_INDEX_7 = 0x00000007;
  public static final int RES_ARR_130_INDEX_20 = 0x00000014;
  /**
   * The last constant declared. RES_ARR_133[28] is 0x7f0401d0, and with this constant every
   * position of RES_ARR_133 from 0 to 73, except 62 and 63, has a named index.
   */
  public static final int RES_ARR_133_INDEX_28 = 0x0000001c;
}
