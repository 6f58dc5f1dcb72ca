/*
 * Holds a tree of string constants in nested interfaces, each set by passing a literal to
 * StringCodec.decode when its declaring interface is initialized. Every field is implicitly public
 * static final, so callers read them by qualified name without creating anything. The initializers
 * are method calls rather than compile-time constants, so the values are not inlined into callers,
 * and each is computed once at runtime.
 */
package unnamed;

/**
 * Fields run their decode calls only when the interface that declares them is initialized, which
 * happens on the first read of one of its fields. Reading a nested interface's field does not
 * initialize the enclosing interface, and the reverse also holds.
 */
public interface StringConstants2 {
    /**
     * If decode throws in any initializer, its interface fails with ExceptionInInitializerError,
     * and later reads of any field there fail with NoClassDefFoundError, so one bad entry makes
     * its whole interface unusable.
     */
    String encodedText1 = StringCodec.decode("");
    String encodedText2 = StringCodec.decode("");
    String encodedText3 = StringCodec.decode("");

    /**
     * Groups one to seven share a shape: one field of their own plus an Entry interface holding
     * the rest. So GroupOne.encodedText1 and GroupOne.GroupOneEntry.encodedText1 are distinct
     * constants despite the shared name.
     */
    interface GroupOne {
        String encodedText1 = StringCodec.decode("");

        /**
         * Numbering restarts at encodedText1 in each interface. Inside this interface,
         * encodedText1 means its own field and hides the GroupOne and top-level fields of that
         * name.
         */
        interface GroupOneEntry {
            String encodedText1 = StringCodec.decode("");
            String encodedText2 = StringCodec.decode("");
        }
    }

    interface GroupTwo {
        String encodedText1 = StringCodec.decode("");

        interface GroupTwoEntry {
            String encodedText1 = StringCodec.decode("");
            String encodedText2 = StringCodec.decode("");
            String encodedText3 = StringCodec.decode("");
        }
    }

    interface GroupThree {
        String encodedText1 = StringCodec.decode("");

        interface GroupThreeEntry {
            String encodedText1 = StringCodec.decode("");
            String encodedText2 = StringCodec.decode("");
            String encodedText3 = StringCodec.decode("");
        }
    }

    /**
     * Reading GroupFour.encodedText1 initializes only GroupFour and leaves the eight
     * GroupFourEntry constants undecoded until one of them is read.
     */
    interface GroupFour {
        String encodedText1 = StringCodec.decode("");

        interface GroupFourEntry {
            String encodedText1 = StringCodec.decode("");
            String encodedText2 = StringCodec.decode("");
            String encodedText3 = StringCodec.decode("");
            String encodedText4 = StringCodec.decode("");
            String encodedText5 = StringCodec.decode("");
            String encodedText6 = StringCodec.decode("");
            String encodedText7 = StringCodec.decode("");
            String encodedText8 = StringCodec.decode("");
        }
    }

    /**
     * GroupFiveEntry has a single field, so reading it decodes just one literal.
     */
    interface GroupFive {
        String encodedText1 = StringCodec.decode("");

        interface GroupFiveEntry {
            String encodedText1 = StringCodec.decode("");
        }
    }

    interface GroupSix {
        String encodedText1 = StringCodec.decode("");

        /**
         * This is the largest set, with 54 fields. All of them are computed when GroupSixEntry
         * initializes, so the first read of any one of them pays for decoding all 54.
         */
        interface GroupSixEntry {
            String encodedText1 = StringCodec.decode("");
            String encodedText2 = StringCodec.decode("");
            String encodedText3 = StringCodec.decode("");
            String encodedText4 = StringCodec.decode("");
            String encodedText5 = StringCodec.decode("");
            String encodedText6 = StringCodec.decode("");
            String encodedText7 = StringCodec.decode("");
            String encodedText8 = StringCodec.decode("");
            String encodedText9 = StringCodec.decode("");
            String encodedText10 = StringCodec.decode("");
            String encodedText11 = StringCodec.decode("");
            String encodedText12 = StringCodec.decode("");
            String encodedText13 = StringCodec.decode("");
            String encodedText14 = StringCodec.decode("");
            String encodedText15 = StringCodec.decode("");
            String encodedText16 = StringCodec.decode("");
            String encodedText17 = StringCodec.decode("");
            String encodedText18 = StringCodec.decode("");
            String encodedText19 = StringCodec.decode("");
            String encodedText20 = StringCodec.decode("");
            String encodedText21 = StringCodec.decode("");
            String encodedText22 = StringCodec.decode("");
            String encodedText23 = StringCodec.decode("");
            String encodedText24 = StringCodec.decode("");
            String encodedText25 = StringCodec.decode("");
            String encodedText26 = StringCodec.decode("");
            String encodedText27 = StringCodec.decode("");
            String encodedText28 = StringCodec.decode("");
            String encodedText29 = StringCodec.decode("");
            String encodedText30 = StringCodec.decode("");
            String encodedText31 = StringCodec.decode("");
            String encodedText32 = StringCodec.decode("");
            String encodedText33 = StringCodec.decode("");
            String encodedText34 = StringCodec.decode("");
            String encodedText35 = StringCodec.decode("");
            String encodedText36 = StringCodec.decode("");
            String encodedText37 = StringCodec.decode("");
            String encodedText38 = StringCodec.decode("");
            String encodedText39 = StringCodec.decode("");
            String encodedText40 = StringCodec.decode("");
            String encodedText41 = StringCodec.decode("");
            String encodedText42 = StringCodec.decode("");
            String encodedText43 = StringCodec.decode("");
            String encodedText44 = StringCodec.decode("");
            String encodedText45 = StringCodec.decode("");
            String encodedText46 = StringCodec.decode("");
            String encodedText47 = StringCodec.decode("");
            String encodedText48 = StringCodec.decode("");
            String encodedText49 = StringCodec.decode("");
            String encodedText50 = StringCodec.decode("");
            String encodedText51 = StringCodec.decode("");
            String encodedText52 = StringCodec.decode("");
            String encodedText53 = StringCodec.decode("");
            String encodedText54 = StringCodec.decode("");
        }
    }

    interface GroupSeven {
        String encodedText1 = StringCodec.decode("");

        interface GroupSevenEntry {
            String encodedText1 = StringCodec.decode("");
            String encodedText2 = StringCodec.decode("");
            String encodedText3 = StringCodec.decode("");
            String encodedText4 = StringCodec.decode("");
        }
    }

    /**
     * Unlike the other groups, GroupEight declares its three constants directly and has no nested
     * Entry interface.
     */
    interface GroupEight {
        String encodedText1 = StringCodec.decode("");
        String encodedText2 = StringCodec.decode("");
        String encodedText3 = StringCodec.decode("");
    }
}
