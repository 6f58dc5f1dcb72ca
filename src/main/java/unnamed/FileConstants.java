/*
 * Collects shared constants: the platform path separator, strings produced by StringCodec.decode,
 * and many nested interfaces that each hold a small set of named int codes. No code here has logic
 * of its own, and other code reads these fields. The int fields with literal values are
 * compile-time constants, so the compiler copies them into each class that reads them. The String
 * fields are computed by method calls when their enclosing interface is initialized.
 */
package unnamed;

import java.io.File;

/**
 * All fields are implicitly public, static and final, and each nested interface is implicitly
 * static, so there is no instance state; a class that implements FileConstants can use these names
 * without qualifying them.
 */
public interface FileConstants {

    /**
     * The value comes from a StringCodec.decode call made when FileConstants is initialized, not
     * from the compiler, so it is read at run time; an exception thrown inside decode would
     * surface as an ExceptionInInitializerError on first use of this interface.
     */
    String emptyText = StringCodec.decode("");

    String emptyTextAlt = StringCodec.decode("");

    /**
     * Read from java.io.File, so it holds the separator of the platform the program runs on, for
     * example a slash on Unix-like systems and a backslash on Windows.
     */
    String separator = File.separator;

    /**
     * Each nested interface is a separate class with its own initialization, so the decode calls
     * in Group01 run only when one of its String fields is first read, independently of the other
     * groups.
     */
    interface Group01 {
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
    }

    /**
     * Int codes written as literals are inlined into every class that reads them; a changed value
     * here takes effect in those classes only after they are recompiled.
     */
    interface Group02 {
        int second = 2;
        int first = 1;
        int third = 3;
    }

    interface Group03 {
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
    }

    interface Group04 {
        int second = 2;
        int first = 1;
    }

    interface Group05 {
        int second = 2;
        int first = 1;
        int third = 3;
    }

    interface Group06 {
        int first = 1;
    }

    interface Group07 {
        int second = 2;
        int first = 1;
        int third = 3;
    }

    interface Group08 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
        /**
         * Values need not follow the ordinal in the name: seventh is 9 while sixth is 6, leaving 7
         * and 8 unused, so callers must compare against the fields rather than derive one value
         * from another.
         */
        int seventh = 9;
    }

    interface Group09 {
        int fifth = 8;
        int second = 2;
        int first = 1;
        int sixth = 12;
        int third = 3;
        int fourth = 4;
    }

    interface Group10 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
        int seventh = 12;
    }

    interface Group11 {
        int fifth = 9;
        int second = 2;
        int first = 1;
        int sixth = 10;
        int third = 3;
        int fourth = 4;
        int seventh = 8;
    }

    interface Group12 {
        int second = 2;
        int first = 1;
        int third = 4;
    }

    interface Group13 {
        int fifth = 9;
        int second = 2;
        int first = 1;
        int sixth = 12;
        int third = 4;
        int fourth = 8;
    }

    interface Group14 {
        int fifth = 4;
        /**
         * The deprecated second holds -1, the only negative code in this group; the annotation
         * makes the compiler warn at each use, but the value is still a constant and is inlined
         * like the others.
         */
        @Deprecated
        int second = -1;
        int first = 1;
        int sixth = 6;
        int third = 5;
        int fourth = 2;
        int seventh = 3;
    }

    interface Group15 {
        int fifth = 8;
        int second = 2;
        int first = 1;
        int sixth = 9;
        int third = 4;
        int fourth = 5;
        int seventh = 12;
    }

    interface Group16 {
        int second = 6;
        int first = 1;
        int third = 8;
    }

    interface Group17 {
        int second = 2;
        int first = 1;
        int third = 4;
    }

    interface Group18 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
        int seventh = 7;
    }

    interface Group19 {
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
        String third = StringCodec.decode("");
        String fourth = StringCodec.decode("");
    }

    interface Group20 {
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
        String third = StringCodec.decode("");
    }

    interface Group21 {
        int second = 2;
        int first = 1;
        int third = 3;
        int fourth = 4;
    }

    interface Group22 {
        int second = 1;
        /**
         * Group22 is the only group whose first is 0 instead of 1, 2 or 3, so its two codes are 0
         * and 1.
         */
        int first = 0;
    }

    interface Group23 {
        int fifth = 6;
        int second = 3;
        int first = 1;
        int sixth = 8;
        int third = 4;
        int fourth = 5;
    }

    interface Group24 {
        int first = 1;
    }

    interface Group25 {
        int first = 1;
    }

    interface Group26 {
        int second = 2;
        int first = 1;
        int third = 3;
        int fourth = 4;
    }

    interface Group27 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
        int seventh = 7;
    }

    interface Group28 {
        int second = 2;
        int first = 1;
        int third = 3;
        int fourth = 4;
    }

    interface Group29 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
    }

    interface Group30 {
        int second = 2;
        int first = 1;
        int third = 3;
        int fourth = 4;
    }

    interface Group31 {
        int fifth = 5;
        int second = 2;
        int ninth = 10;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int twelfth = 13;
        int eleventh = 12;
        int eighth = 9;
        int tenth = 11;
        int fourth = 4;
        int seventh = 7;
    }

    interface Group32 {
        int second = 2;
        int first = 1;
        int third = 3;
    }

    interface Group33 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 7;
        int third = 3;
        int fourth = 4;
        int seventh = 6;
    }

    interface Group34 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
    }

    interface Group35 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
    }

    interface Group36 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int sixth = 6;
        int third = 3;
        int fourth = 4;
    }

    interface Group37 {
        int second = 2;
        int first = 1;
        int third = 3;
    }

    interface Group38 {
        int second = 2;
        int first = 1;
    }

    interface Group39 {
        int fifth = 5;
        int second = 2;
        int first = 1;
        int third = 3;
        int fourth = 4;
    }

    interface Group40 {
        @Deprecated
        int fifth = 5;
        int second = 2;
        int ninth = 8;
        int first = 1;
        /**
         * sixth has the same value as fifth, 5, so the two cannot be told apart at run time, and
         * both cannot be case labels in one switch because the compiler rejects duplicate labels.
         */
        int sixth = 5;
        @Deprecated
        int third = 3;
        int twelfth = 11;
        int eleventh = 10;
        @Deprecated
        int eighth = 7;
        int tenth = 9;
        int fourth = 4;
        int seventh = 6;
    }

    interface Group41 {
        int fourteenth = 15;
        int fifteenth = 18;
        int fifth = 5;
        int second = 3;
        int ninth = 10;
        /**
         * first is 2 and second is 3, and the fifteen values here are all distinct, running from 2
         * to 18 with 16 and 17 unused.
         */
        int first = 2;
        int sixth = 6;
        @Deprecated
        int third = 9;
        int twelfth = 13;
        int eleventh = 12;
        int eighth = 8;
        int thirteenth = 14;
        int tenth = 11;
        int fourth = 4;
        @Deprecated
        int seventh = 7;
    }

    interface Group42 {
        int fourteenth = 21;
        int fifteenth = 23;
        int fifth = 6;
        int second = 2;
        int ninth = 12;
        int first = 1;
        int sixth = 7;
        int eighteenth = 27;
        int third = 4;
        int twelfth = 17;
        int nineteenth = 29;
        int sixteenth = 26;
        int seventeenth = 25;
        int eleventh = 16;
        int eighth = 8;
        int thirteenth = 20;
        int tenth = 15;
        int fourth = 5;
        /**
         * The nineteen values are distinct but do not ascend with the names: seventh is 22 while
         * sixth is 7, and sixteenth is 26 while seventeenth is 25.
         */
        int seventh = 22;
    }

    interface Group43 {
        int fifth = 8;
        int second = 5;
        int ninth = 11;
        int first = 3;
        /**
         * sixth is 22 and twelfth is 23, while the other ten values lie between 3 and 13.
         */
        int sixth = 22;
        int third = 6;
        int twelfth = 23;
        int eleventh = 13;
        int eighth = 10;
        int tenth = 12;
        int fourth = 7;
        int seventh = 9;
    }

    interface Group44 {
        /**
         * Each of these 27 fields runs its own StringCodec.decode call when Group44 is
         * initialized, in declaration order; reading the deprecated third only adds a compiler
         * warning.
         */
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
        @Deprecated
        String third = StringCodec.decode("");
        String fourth = StringCodec.decode("");
        String fifth = StringCodec.decode("");
        String sixth = StringCodec.decode("");
        String seventh = StringCodec.decode("");
        String eighth = StringCodec.decode("");
        String ninth = StringCodec.decode("");
        String tenth = StringCodec.decode("");
        String eleventh = StringCodec.decode("");
        String twelfth = StringCodec.decode("");
        String thirteenth = StringCodec.decode("");
        String fourteenth = StringCodec.decode("");
        String fifteenth = StringCodec.decode("");
        String sixteenth = StringCodec.decode("");
        String seventeenth = StringCodec.decode("");
        String eighteenth = StringCodec.decode("");
        String nineteenth = StringCodec.decode("");
        String twentieth = StringCodec.decode("");
        String twentyFirst = StringCodec.decode("");
        String twentySecond = StringCodec.decode("");
        String twentyThird = StringCodec.decode("");
        String twentyFourth = StringCodec.decode("");
        String twentyFifth = StringCodec.decode("");
        String twentySixth = StringCodec.decode("");
        String twentySeventh = StringCodec.decode("");
    }

    interface Group45 {
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
    }

    interface Group46 {
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
    }

    interface Group47 {
        /**
         * These eighteen strings are not compile-time constants, so they cannot serve as case
         * labels in a switch on strings; compare them with equals instead.
         */
        String first = StringCodec.decode("");
        String second = StringCodec.decode("");
        String third = StringCodec.decode("");
        String fourth = StringCodec.decode("");
        String fifth = StringCodec.decode("");
        String sixth = StringCodec.decode("");
        String seventh = StringCodec.decode("");
        String eighth = StringCodec.decode("");
        String ninth = StringCodec.decode("");
        String tenth = StringCodec.decode("");
        String eleventh = StringCodec.decode("");
        String twelfth = StringCodec.decode("");
        String thirteenth = StringCodec.decode("");
        String fourteenth = StringCodec.decode("");
        String fifteenth = StringCodec.decode("");
        String sixteenth = StringCodec.decode("");
        String seventeenth = StringCodec.decode("");
        String eighteenth = StringCodec.decode("");
    }

}
