/*
 * Groups the string codes used to tag log events. PageLetter1 lists page codes, and each
 * PageLetterX…ButtonName interface lists the button codes for the page whose number appears in its
 * name. Nothing here links a button code to its page, so callers pair the two themselves. Some
 * button codes are declared under more than one page, so a button code is only unambiguous
 * together with its page code. All fields are compile-time String constants in interfaces, which
 * callers inline, so a changed value reaches them only after they are recompiled.
 */
package cn.belrafen.vclog;

/**
 * 各页面及其按钮的日志事件编号常量
 */
public class PageActionModel {
    /**
     * Page codes. Each value matches its field name except X44. The numbering has gaps: X37 to
     * X40, X45 to X49, X52 to X60, X63, X67 and X73 are absent. As a result, pages X45, X48, X49,
     * X73, X75 and X76, which have button interfaces below, have no page constant anywhere in this
     * class, and X84 has one only through its button interface's NAME field.
     */
    public interface PageLetter1 {
        String X0 = "X0";

        String X1 = "X1";

        String X2 = "X2";

        String X3 = "X3";

        String X4 = "X4";

        String X5 = "X5";

        String X6 = "X6";

        String X7 = "X7";

        String X8 = "X8";

        String X9 = "X9";

        String X10 = "X10";

        String X11 = "X11";

        String X12 = "X12";

        String X13 = "X13";

        String X14 = "X14";

        String X15 = "X15";

        String X16 = "X16";

        String X17 = "X17";

        String X18 = "X18";

        String X19 = "X19";

        String X20 = "X20";

        String X21 = "X21";

        String X22 = "X22";

        String X23 = "X23";

        String X24 = "X24";

        String X25 = "X25";

        String X26 = "X26";

        String X27 = "X27";

        String X28 = "X28";

        String X29 = "X29";

        String X30 = "X30";

        String X31 = "X31";

        String X32 = "X32";

        String X33 = "X33";

        String X34 = "X34";

        String X35 = "X35";

        String X36 = "X36";

        /**
         * X41 follows X36 directly, so no code from X37 to X40 can be taken from this interface.
         */
        String X41 = "X41";

        String X42 = "X42";

        String X43 = "X43";

        /**
         * Field name and value differ, because PageLetter1.X44 holds "JPUSH". Anything that
         * matches on the literal text "X44" will not match values written through this constant,
         * and renaming the field leaves the stored value unchanged.
         */
        String X44 = "JPUSH";

        String X50 = "X50";

        String X51 = "X51";

        String X61 = "X61";

        String X62 = "X62";

        String X64 = "X64";

        String X65 = "X65";

        String X66 = "X66";

        String X68 = "X68";

        String X69 = "X69";

        String X70 = "X70";

        String X71 = "X71";

        String X72 = "X72";

        String X74 = "X74";
    }

    /**
     * Button codes for page X0; no other interface in this class uses the E prefix.
     */
    public interface PageLetterX0ButtonName {
        String E1 = "E1";
        String E2 = "E2";
    }

    /**
     * Page X9 has F0 to F22 with no gaps. NAME holds the same text as PageLetter1.X9 but is a
     * separate constant, so the two stay equal only if both are edited together. F5 is declared
     * again in PageLetterX84ButtonName, which continues the F series from F23.
     */
    public interface PageLetterX9ButtonName {
        /**
         * 页面名
         */
        String NAME = "X9";
        String F0 = "F0";
        String F1 = "F1";
        String F2 = "F2";
        String F3 = "F3";
        String F4 = "F4";
        String F5 = "F5";
        String F6 = "F6";
        String F7 = "F7";
        String F8 = "F8";
        String F9 = "F9";
        String F10 = "F10";
        String F11 = "F11";
        String F12 = "F12";
        String F13 = "F13";
        String F14 = "F14";
        String F15 = "F15";
        String F16 = "F16";
        String F17 = "F17";
        String F18 = "F18";
        String F19 = "F19";
        String F20 = "F20";
        String F21 = "F21";
        String F22 = "F22";
    }

    /**
     * Page X1's codes begin at L2; L0 and L1 are not declared anywhere in this class.
     */
    public interface PageLetterX1ButtonName {
        String L2 = "L2";
        String L3 = "L3";
        String L4 = "L4";
        String L5 = "L5";
        String L6 = "L6";
        String L7 = "L7";
    }

    /**
     * Page X2 has a single code, CH, which is the only button code here with no number.
     */
    public interface PageLetterX2ButtonName {
        String CH = "CH";
    }

    /**
     * Page X3's H codes run from H1 to H47 with H25 to H27, H39 and H46 missing, and those missing
     * codes are not declared under any other page either.
     */
    public interface PageLetterX3ButtonName {
        String H1 = "H1";
        String H2 = "H2";
        String H3 = "H3";
        String H4 = "H4";
        String H5 = "H5";
        String H6 = "H6";
        String H7 = "H7";
        String H8 = "H8";
        String H9 = "H9";
        String H10 = "H10";
        String H11 = "H11";
        String H12 = "H12";
        String H13 = "H13";
        String H14 = "H14";
        String H15 = "H15";
        String H16 = "H16";
        String H17 = "H17";
        String H18 = "H18";
        String H19 = "H19";
        String H20 = "H20";
        String H21 = "H21";
        String H22 = "H22";
        String H23 = "H23";
        String H24 = "H24";
        String H28 = "H28";
        String H29 = "H29";
        String H30 = "H30";
        String H31 = "H31";
        String H32 = "H32";
        String H33 = "H33";
        String H34 = "H34";
        String H35 = "H35";
        String H36 = "H36";
        String H37 = "H37";
        String H38 = "H38";
        String H40 = "H40";
        String H41 = "H41";
        String H42 = "H42";
        String H43 = "H43";
        String H44 = "H44";
        String H45 = "H45";
        String H47 = "H47";
    }

    /**
     * C1, C2 and C4 here hold the same strings as the fields of the same name in
     * PageLetterX5ButtonName, so pages X4 and X5 emit identical button codes that only the page
     * code tells apart. C10 to C20 exist only under X4.
     */
    public interface PageLetterX4ButtonName {
        String C1 = "C1";
        String C2 = "C2";
        String C4 = "C4";
        String C10 = "C10";
        String C11 = "C11";
        String C12 = "C12";
        String C13 = "C13";
        String C14 = "C14";
        String C15 = "C15";
        String C16 = "C16";
        String C17 = "C17";
        String C18 = "C18";
        String C19 = "C19";
        String C20 = "C20";
    }

    /**
     * Page X5 holds an unbroken run from C0 to C9, which covers the C3 and C5 to C9 that page X4
     * lacks.
     */
    public interface PageLetterX5ButtonName {
        String C0 = "C0";
        String C1 = "C1";
        String C2 = "C2";
        String C3 = "C3";
        String C4 = "C4";
        String C5 = "C5";
        String C6 = "C6";
        String C7 = "C7";
        String C8 = "C8";
        String C9 = "C9";
    }

    /**
     * G3 is declared after G4 and G5. Declaration order has no effect on interface constants, so
     * the set G0 to G6 is complete.
     */
    public interface PageLetterX7ButtonName {
        String G0 = "G0";
        String G1 = "G1";
        String G2 = "G2";
        String G4 = "G4";
        String G5 = "G5";
        String G3 = "G3";
        String G6 = "G6";
    }

    /**
     * Page X8 uses Q0 to Q18 with no gaps.
     */
    public interface PageLetterX8ButtonName {
        String Q0 = "Q0";
        String Q1 = "Q1";
        String Q2 = "Q2";
        String Q3 = "Q3";
        String Q4 = "Q4";
        String Q5 = "Q5";
        String Q6 = "Q6";
        String Q7 = "Q7";
        String Q8 = "Q8";
        String Q9 = "Q9";
        String Q10 = "Q10";
        String Q11 = "Q11";
        String Q12 = "Q12";
        String Q13 = "Q13";
        String Q14 = "Q14";
        String Q15 = "Q15";
        String Q16 = "Q16";
        String Q17 = "Q17";
        String Q18 = "Q18";
    }

    /**
     * Page X10 holds V0 to V6 and, like the X9, X20, X27 and X84 interfaces, a NAME field for its
     * own page code.
     */
    public interface PageLetterX10ButtonName {
        String V0 = "V0";
        String V1 = "V1";
        String V2 = "V2";
        String V3 = "V3";
        String V4 = "V4";
        String V5 = "V5";
        String V6 = "V6";

        /**
         * Has the same text as PageLetter1.X10 but is defined independently, so the two have to be
         * kept equal by hand.
         */
        String NAME = "X10";
    }

    /**
     * U11 and U12 are missing from page X11's U run, and no other interface declares them.
     */
    public interface PageLetterX11ButtonName {
        String U0 = "U0";
        String U1 = "U1";
        String U2 = "U2";
        String U3 = "U3";
        String U4 = "U4";
        String U5 = "U5";
        String U6 = "U6";
        String U7 = "U7";
        String U8 = "U8";
        String U9 = "U9";
        String U10 = "U10";
        String U13 = "U13";
        String U14 = "U14";
        String U15 = "U15";
        String U16 = "U16";
        String U17 = "U17";
        String U18 = "U18";
        String U19 = "U19";
        String U20 = "U20";
        String U21 = "U21";
        String U22 = "U22";

        /**
         * ND1 starts an ND series spread over several pages: ND2 to ND6 and ND9 are under X27, ND7
         * and ND8 under X35, and ND9 again under X36.
         */
        String ND1 = "ND1";
    }

    /**
     * Page X12 uses D0 to D9 with no gaps.
     */
    public interface PageLetterX12ButtonName {
        String D0 = "D0";
        String D1 = "D1";
        String D2 = "D2";
        String D3 = "D3";
        String D4 = "D4";
        String D5 = "D5";
        String D6 = "D6";
        String D7 = "D7";
        String D8 = "D8";
        String D9 = "D9";
    }

    /**
     * Page X13 has a single code, W0.
     */
    public interface PageLetterX13ButtonName {
        String W0 = "W0";

    }

    /**
     * Page X14 uses R0 to R15 with no gaps.
     */
    public interface PageLetterX14ButtonName {
        String R0 = "R0";
        String R1 = "R1";
        String R2 = "R2";
        String R3 = "R3";
        String R4 = "R4";
        String R5 = "R5";
        String R6 = "R6";
        String R7 = "R7";
        String R8 = "R8";
        String R9 = "R9";
        String R10 = "R10";
        String R11 = "R11";
        String R12 = "R12";
        String R13 = "R13";
        String R14 = "R14";
        String R15 = "R15";
    }

    /**
     * Page X15 has two codes, K0 and K1.
     */
    public interface PageLetterX15ButtonName {
        String K0 = "K0";
        String K1 = "K1";
    }

    /**
     * Y0 and Y1 are repeated with the same values in PageLetterX26ButtonName, so these two codes
     * are shared by pages X16 and X26.
     */
    public interface PageLetterX16ButtonName {
        String Y0 = "Y0";
        String Y1 = "Y1";
        String Y2 = "Y2";
        String Y3 = "Y3";
        String Y4 = "Y4";
        String Y5 = "Y5";
    }

    /**
     * Page X17 uses T0 to T5.
     */
    public interface PageLetterX17ButtonName {

        String T0 = "T0";
        String T1 = "T1";
        String T2 = "T2";
        String T3 = "T3";
        String T4 = "T4";
        String T5 = "T5";
    }

    /**
     * Page X18 uses Z0 to Z5.
     */
    public interface PageLetterX18ButtonName {

        String Z0 = "Z0";
        String Z1 = "Z1";
        String Z2 = "Z2";
        String Z3 = "Z3";
        String Z4 = "Z4";
        String Z5 = "Z5";
    }

    /**
     * Page X19 holds P0 to P8 and P13 to P15. P9, P10 and P36 to P38 are under X42, and P16 to
     * P35, P39 and P40 are under X20. P11 and P12 are defined nowhere in this class.
     */
    public interface PageLetterX19ButtonName {
        String P0 = "P0";
        String P1 = "P1";
        String P2 = "P2";
        String P3 = "P3";
        String P4 = "P4";
        String P5 = "P5";
        String P6 = "P6";
        String P7 = "P7";
        String P8 = "P8";
        String P13 = "P13";
        String P14 = "P14";
        String P15 = "P15";
    }

    /**
     * Page X20 continues the P series from where X19 leaves off. Because three pages share the P
     * prefix, a P code has to be paired with its page code to identify the page.
     */
    public interface PageLetterX20ButtonName {
        String P16 = "P16";
        String P17 = "P17";
        String P18 = "P18";
        String P19 = "P19";
        String P20 = "P20";
        String P21 = "P21";
        String P22 = "P22";
        String P23 = "P23";
        String P24 = "P24";
        String P25 = "P25";
        String P26 = "P26";
        String P27 = "P27";
        String P28 = "P28";
        String P29 = "P29";
        String P30 = "P30";
        String P31 = "P31";
        String P32 = "P32";
        String P33 = "P33";
        String P34 = "P34";
        String P35 = "P35";
        String P39 = "P39";
        String P40 = "P40";

        /**
         * Matches PageLetter1.X20 only because the text is the same; neither constant refers to
         * the other.
         */
        String NAME = "X20";
    }

    /**
     * Page X23 uses S0 to S11 with no gaps.
     */
    public interface PageLetterX23ButtonName {
        String S0 = "S0";
        String S1 = "S1";
        String S2 = "S2";
        String S3 = "S3";
        String S4 = "S4";
        String S5 = "S5";
        String S6 = "S6";
        String S7 = "S7";
        String S8 = "S8";
        String S9 = "S9";
        String S10 = "S10";
        String S11 = "S11";
    }

    /**
     * Page X24 uses J0 to J10 with no gaps.
     */
    public interface PageLetterX24ButtonName {
        String J0 = "J0";
        String J1 = "J1";
        String J2 = "J2";
        String J3 = "J3";
        String J4 = "J4";
        String J5 = "J5";
        String J6 = "J6";
        String J7 = "J7";
        String J8 = "J8";
        String J9 = "J9";
        String J10 = "J10";
    }

    /**
     * Page X25 uses A0 to A30 with no gaps.
     */
    public interface PageLetterX25ButtonName {
        String A0 = "A0";
        String A1 = "A1";
        String A2 = "A2";
        String A3 = "A3";
        String A4 = "A4";
        String A5 = "A5";
        String A6 = "A6";
        String A7 = "A7";
        String A8 = "A8";
        String A9 = "A9";
        String A10 = "A10";
        String A11 = "A11";
        String A12 = "A12";
        String A13 = "A13";
        String A14 = "A14";
        String A15 = "A15";
        String A16 = "A16";
        String A17 = "A17";
        String A18 = "A18";
        String A19 = "A19";
        String A20 = "A20";
        String A21 = "A21";
        String A22 = "A22";
        String A23 = "A23";
        String A24 = "A24";
        String A25 = "A25";
        String A26 = "A26";
        String A27 = "A27";
        String A28 = "A28";
        String A29 = "A29";
        String A30 = "A30";
    }

    /**
     * Both codes duplicate PageLetterX16ButtonName.Y0 and Y1 in value, so a Y code needs its page
     * code to tell X16 from X26.
     */
    public interface PageLetterX26ButtonName {
        String Y0 = "Y0";
        String Y1 = "Y1";
    }

    /**
     * Page X27 has the most codes of any interface here: B0 to B48 without B3, plus six ND codes
     * and its NAME.
     */
    public interface PageLetterX27ButtonName {
        String B0 = "B0";
        String B1 = "B1";
        String B2 = "B2";
        String B4 = "B4";
        String B5 = "B5";
        String B6 = "B6";
        String B7 = "B7";
        String B8 = "B8";
        String B9 = "B9";
        String B10 = "B10";
        String B11 = "B11";
        String B12 = "B12";
        String B13 = "B13";
        String B14 = "B14";
        String B15 = "B15";
        String B16 = "B16";
        String B17 = "B17";
        String B18 = "B18";
        String B19 = "B19";
        String B20 = "B20";
        String B21 = "B21";
        String B22 = "B22";
        String B23 = "B23";
        String B24 = "B24";
        String B25 = "B25";
        String B26 = "B26";
        String B27 = "B27";
        String B28 = "B28";
        String B29 = "B29";
        String B30 = "B30";
        String B31 = "B31";
        String B32 = "B32";
        String B33 = "B33";
        String B34 = "B34";
        String B35 = "B35";
        String B36 = "B36";
        String B37 = "B37";
        String B38 = "B38";
        String B39 = "B39";
        String B40 = "B40";
        String B41 = "B41";
        String B42 = "B42";
        String B43 = "B43";
        String B44 = "B44";
        String B45 = "B45";
        String B46 = "B46";
        String B47 = "B47";
        String B48 = "B48";

        /**
         * ND9 is also declared, with the same value, as the only code of PageLetterX36ButtonName.
         */
        String ND2 = "ND2";
        String ND3 = "ND3";
        String ND4 = "ND4";
        String ND5 = "ND5";
        String ND6 = "ND6";
        String ND9 = "ND9";

        /**
         * Kept equal to PageLetter1.X27 only by matching text.
         */
        String NAME = "X27";
    }

    /**
     * Page X28 has a single code, N0.
     */
    public interface PageLetterX28ButtonName {
        String N0 = "N0";
    }

    /**
     * Page X29 holds M0 to M19 and M25. M20 to M22 are under X34 and M23 and M24 under X45, so the
     * M series is split across three pages.
     */
    public interface PageLetterX29ButtonName {
        String M0 = "M0";
        String M1 = "M1";
        String M2 = "M2";
        String M3 = "M3";
        String M4 = "M4";
        String M5 = "M5";
        String M6 = "M6";
        String M7 = "M7";
        String M8 = "M8";
        String M9 = "M9";
        String M10 = "M10";
        String M11 = "M11";
        String M12 = "M12";
        String M13 = "M13";
        String M14 = "M14";
        String M15 = "M15";
        String M16 = "M16";
        String M17 = "M17";
        String M18 = "M18";
        String M19 = "M19";
        String M25 = "M25";
    }

    /**
     * Page X34 mixes three M codes, which continue X29's series, with its own unbroken RE0 to
     * RE14.
     */
    public interface PageLetterX34ButtonName {
        String M20 = "M20";
        String M21 = "M21";
        String M22 = "M22";

        String RE0 = "RE0";
        String RE1 = "RE1";
        String RE2 = "RE2";
        String RE3 = "RE3";
        String RE4 = "RE4";
        String RE5 = "RE5";
        String RE6 = "RE6";
        String RE7 = "RE7";
        String RE8 = "RE8";
        String RE9 = "RE9";
        String RE10 = "RE10";
        String RE11 = "RE11";
        String RE12 = "RE12";
        String RE13 = "RE13";
        String RE14 = "RE14";
    }

    /**
     * Page X35 has only ND7 and ND8 from the shared ND series.
     */
    public interface PageLetterX35ButtonName {
        String ND7 = "ND7";
        String ND8 = "ND8";
    }

    /**
     * Page X36's only code has the same value as PageLetterX27ButtonName.ND9.
     */
    public interface PageLetterX36ButtonName {
        String ND9 = "ND9";
    }


    /**
     * Page X41 uses RD1 to RD7, numbered from 1 rather than 0 like most interfaces before it.
     */
    public interface PageLetterX41ButtonName {
        String RD1 = "RD1";
        String RD2 = "RD2";
        String RD3 = "RD3";
        String RD4 = "RD4";
        String RD5 = "RD5";
        String RD6 = "RD6";
        String RD7 = "RD7";
    }

    /**
     * Page X42 holds the P codes left out of the X19 and X20 interfaces: P9, P10 and P36 to P38.
     */
    public interface PageLetterX42ButtonName {
        String P9 = "P9";
        String P10 = "P10";
        String P36 = "P36";
        String P37 = "P37";
        String P38 = "P38";
    }

    /**
     * Page X43 has SP1 and SP2.
     */
    public interface PageLetterX43ButtonName {
        String SP1 = "SP1";
        String SP2 = "SP2";
    }

    /**
     * Page X45 holds only M23 and M24 of the shared M series, and PageLetter1 has no X45 constant.
     */
    public interface PageLetterX45ButtonName {
        String M23 = "M23";
        String M24 = "M24";
    }

    /**
     * From here through X76, each page uses a two-letter prefix of its own numbered from 1. X48
     * has no page constant in PageLetter1.
     */
    public interface PageLetterX48ButtonName {
        String FX1 = "FX1";
        String FX2 = "FX2";
        String FX3 = "FX3";
        String FX4 = "FX4";
    }

    /**
     * Page X49 has a single code, JC1, and no page constant in PageLetter1.
     */
    public interface PageLetterX49ButtonName {
        String JC1 = "JC1";
    }

    /**
     * Page X50 uses XY1 to XY12.
     */
    public interface PageLetterX50ButtonName {
        String XY1 = "XY1";
        String XY2 = "XY2";
        String XY3 = "XY3";
        String XY4 = "XY4";
        String XY5 = "XY5";
        String XY6 = "XY6";
        String XY7 = "XY7";
        String XY8 = "XY8";
        String XY9 = "XY9";
        String XY10 = "XY10";
        String XY11 = "XY11";
        String XY12 = "XY12";
    }

    /**
     * Page X51 uses TZ1 to TZ6.
     */
    public interface PageLetterX51ButtonName {
        String TZ1 = "TZ1";
        String TZ2 = "TZ2";
        String TZ3 = "TZ3";
        String TZ4 = "TZ4";
        String TZ5 = "TZ5";
        String TZ6 = "TZ6";
    }

    public interface PageLetterX61ButtonName {
        String XT1 = "XT1";
        String XT2 = "XT2";
        String XT3 = "XT3";
        String XT4 = "XT4";
        String XT5 = "XT5";
    }

    /**
     * Page X62 uses YP1 to YP17 with no gaps.
     */
    public interface PageLetterX62ButtonName {
        String YP1 = "YP1";
        String YP2 = "YP2";
        String YP3 = "YP3";
        String YP4 = "YP4";
        String YP5 = "YP5";
        String YP6 = "YP6";
        String YP7 = "YP7";
        String YP8 = "YP8";
        String YP9 = "YP9";
        String YP10 = "YP10";
        String YP11 = "YP11";
        String YP12 = "YP12";
        String YP13 = "YP13";
        String YP14 = "YP14";
        String YP15 = "YP15";
        String YP16 = "YP16";
        String YP17 = "YP17";
    }

    public interface PageLetterX64ButtonName {
        String TP1 = "TP1";
        String TP2 = "TP2";
        String TP3 = "TP3";
    }

    public interface PageLetterX65ButtonName {
        String XZ1 = "XZ1";
        String XZ2 = "XZ2";
        String XZ3 = "XZ3";
        String XZ4 = "XZ4";
        String XZ5 = "XZ5";
    }

    public interface PageLetterX66ButtonName {
        String ZP1 = "ZP1";
    }

    public interface PageLetterX68ButtonName {
        String GS1 = "GS1";
        String GS2 = "GS2";
        String GS3 = "GS3";
    }

    public interface PageLetterX69ButtonName {
        String QT1 = "QT1";
        String QT2 = "QT2";
        String QT3 = "QT3";
        String QT4 = "QT4";
        String QT5 = "QT5";
        String QT6 = "QT6";
        String QT7 = "QT7";
    }

    public interface PageLetterX70ButtonName {
        String WQ1 = "WQ1";
        String WQ2 = "WQ2";
        String WQ3 = "WQ3";
        String WQ4 = "WQ4";
        String WQ5 = "WQ5";
    }

    public interface PageLetterX71ButtonName {
        String DZ1 = "DZ1";
        String DZ2 = "DZ2";
    }

    public interface PageLetterX72ButtonName {
        String PL1 = "PL1";
        String PL2 = "PL2";
    }

    /**
     * PageLetter1 has no X73 constant, so these LT codes have no matching page code in this class.
     */
    public interface PageLetterX73ButtonName {
        String LT1 = "LT1";
        String LT2 = "LT2";
        String LT3 = "LT3";
        String LT4 = "LT4";
        String LT5 = "LT5";
    }

    public interface PageLetterX74ButtonName {
        String FB1 = "FB1";
        String FB2 = "FB2";
        String FB3 = "FB3";
        String FB4 = "FB4";
        String FB5 = "FB5";
    }

    /**
     * Page X75 has ZG1 to ZG3 and no page constant in PageLetter1.
     */
    public interface PageLetterX75ButtonName {
        String ZG1 = "ZG1";
        String ZG2 = "ZG2";
        String ZG3 = "ZG3";
    }

    /**
     * Page X76 has ZF1 and ZF2 and no page constant in PageLetter1.
     */
    public interface PageLetterX76ButtonName {
        String ZF1 = "ZF1";
        String ZF2 = "ZF2";
    }

    /**
     * Page X84 continues the F series of page X9 with F23 to F50 and also declares F5, which X9
     * declares too. An F code below F23 therefore needs its page code to tell the two pages apart.
     */
    public interface PageLetterX84ButtonName {
        String F5 = "F5";
        String F23 = "F23";
        String F24 = "F24";
        String F25 = "F25";
        String F26 = "F26";
        String F27 = "F27";
        String F28 = "F28";
        String F29 = "F29";
        String F30 = "F30";
        String F31 = "F31";
        String F32 = "F32";
        String F33 = "F33";
        String F34 = "F34";
        String F35 = "F35";
        String F36 = "F36";
        String F37 = "F37";
        String F38 = "F38";
        String F39 = "F39";
        String F40 = "F40";
        String F41 = "F41";
        String F42 = "F42";
        String F43 = "F43";
        String F44 = "F44";
        String F45 = "F45";
        String F46 = "F46";
        String F47 = "F47";
        String F48 = "F48";
        String F49 = "F49";
        String F50 = "F50";

        /**
         * PageLetter1 stops at X74, so this field is the only place in the class where the X84
         * page code is defined.
         */
        String NAME = "X84";
    }
}
