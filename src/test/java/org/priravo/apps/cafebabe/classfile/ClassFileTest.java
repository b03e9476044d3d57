/*
 * Compiles one source into p/Sample and its nested types, each chosen for a class-file feature: a
 * bridge and a varargs method, a wide local index, long and double constants, an interface and
 * inner class, a lambda, a tableswitch and a throws clause. The first test reads each class and
 * resolves every constant pool entry, field, method and attribute to text. It disassembles each
 * Code attribute, requires write to reproduce the input bytes exactly, and then searches the
 * collected text for expected fragments. The second test strips optional Code sub-attributes and
 * checks that only StackMapTable survives a write and re-read.
 */
package org.priravo.apps.cafebabe.classfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.priravo.apps.cafebabe.TestClasses;

public class ClassFileTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Output folder of the compile, shared by both tests because compile runs once before any of
     * them.
     */
    static File classes;

    @BeforeClass
    public static void compile() throws Exception {
        // 128 longs fill locals 0 to 255, so the int after them needs the wide instructions
        StringBuilder longs = new StringBuilder("long l0 = 0");
        // l0 is already in the initial text, so starting at 1 gives 128 declarations; wide() is
        // static, so no this takes slot 0.
        for (int i = 1; i < 128; i++) {
            longs.append(", l").append(i).append(" = 0");
        }
        // In wide(), int i lands in slot 256, past the one-byte index range; adding 1000 is also
        // past the one-byte constant of iinc, so all three accesses use wide.
        classes = TestClasses.compile(tmp.getRoot(), "p/Sample.java",
                "package p;\n"
                + "public class Sample implements Runnable, Comparable<Sample> {\n"
                + "    public int compareTo(Sample o) { return 0; }\n"
                + "    public static void all(String... names) {}\n"
                + "    static int wide() { " + longs + "; int i = 0; i += 1000; return i; }\n"
                + "    static final long BIG = 1234567890123L; static double half = 2.5;\n"
                + "    interface Shape { int sides(); }\n"
                + "    class Inner implements Shape { public int sides() { return 3; } }\n"
                + "    public void run() { Runnable r = () -> System.out.println(half); r.run(); }\n"
                + "    static String name(int i) throws java.io.IOException {\n"
                + "        switch (i) { case 1: return \"one\"; case 2: return \"two\"; case 3: return \"three\"; default: throw new java.io.IOException(); }\n"
                + "    }\n"
                + "    static long sum(int n) { long s = BIG; for (int i = 0; i < n; i++) s += i; return s; }\n"
                + "}\n");
    }

    /**
     * Parses a class from an in-memory byte array.
     */
    static ClassFile read(byte[] bytes) throws Exception {
        ClassFile cf = new ClassFile();
        cf.read(new ByteArrayInputStream(bytes));
        return cf;
    }

    /**
     * Serializes the class back to bytes so they can be compared with what was read.
     */
    static byte[] write(ClassFile cf) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cf.write(out);
        return out.toByteArray();
    }

    /** The names of the sub-attributes of a Code attribute. */
    public static List<String> codeAttributes(AttributeEntry code, Pool pool) throws Exception {
        // The buffer is walked as a Code attribute body in class-file layout, from max_stack
        // onward.
        DataInputStream di = new DataInputStream(new ByteArrayInputStream(code.buffer));
        // Skips max_stack and max_locals, two bytes each.
        di.skipBytes(4);
        // Reads code_length and skips that many bytes of bytecode.
        di.skipBytes(di.readInt());
        // Each exception table entry is four two-byte values, so 8 bytes per entry.
        di.skipBytes(8 * di.readUnsignedShort());
        // What remains is the attribute count and table, read as AttributeEntry items.
        EntryCollection attributes = new EntryCollection(AttributeEntry.class);
        attributes.read(di);
        List<String> names = new ArrayList<String>();
        // Each attribute stores only a name index, so the name is looked up in the pool.
        for (short i = 0; i < attributes.size(); i++) {
            names.add(((AttributeEntry) attributes.elementAt(i)).getName(pool));
        }
        return names;
    }

    @Test
    public void readsResolvesDisassemblesAndWritesBack() throws Exception {
        StringBuilder text = new StringBuilder();
        // One source yields three class files: the outer class, the inner class and the nested
        // interface.
        for (String name : new String[]{"Sample", "Sample$Inner", "Sample$Shape"}) {
            byte[] bytes = Files.readAllBytes(new File(classes, "p/" + name + ".class").toPath());
            ClassFile cf = read(bytes);
            assertEquals("p/" + name, cf.getClassName());
            ConstPool pool = cf.getConstPool();
            // Index 0 is not a pool entry in the class-file format, so the loop starts at 1, and
            // null slots are skipped rather than resolved.
            for (short i = 1; i < pool.size(); i++) {
                if (pool.getEntry(i) != null) {
                    // Only the first element of what resolve returns is joined with spaces into
                    // one line of text.
                    text.append(Util.merge(pool.getEntry(i).resolve(pool)[0], " ")).append('\n');
                }
            }
            // Fields and methods go through the same MemberEntry path.
            EntryCollection[] members = {cf.fields(), cf.methods()};
            for (int m = 0; m < 2; m++) {
                for (short i = 0; i < members[m].size(); i++) {
                    MemberEntry member = (MemberEntry) members[m].elementAt(i);
                    text.append(Util.merge(member.resolve(pool)[0], " ")).append('\n');
                    for (short j = 0; j < member.getAttributes().size(); j++) {
                        AttributeEntry ae = (AttributeEntry) member.getAttributes().elementAt(j);
                        String kind = ae.getName(pool);
                        AttributeEntry typed = kind.equals("Exceptions") ? new ExceptionsAttribute(ae) : ae;
                        text.append(Util.merge(typed.resolve(pool)[0], " ")).append('\n');
                        if (kind.equals("Code")) {
                            Vector lines = new Vector();
                            Vector hexes = new Vector();
                            // translate fills two parallel vectors, the disassembled lines and
                            // their hex forms, so the sizes must match.
                            MethodBodyTranslator.translate(new CodeAttribute(ae).getCode(), pool, lines, hexes);
                            assertEquals(lines.size(), hexes.size());
                            text.append(Util.merge(lines, "\n")).append('\n');
                        }
                    }
                }
            }
            for (short i = 0; i < cf.attributes().size(); i++) {
                AttributeEntry ae = (AttributeEntry) cf.attributes().elementAt(i);
                String kind = ae.getName(pool);
                // The typed wrappers give readable text such as "SourceFile Sample.java"; other
                // class attributes resolve generically.
                AttributeEntry typed = kind.equals("SourceFile") ? new SourceFileAttribute(ae)
                        : kind.equals("InnerClasses") ? new InnerClassesAttribute(ae) : ae;
                text.append(Util.merge(typed.resolve(pool)[0], " ")).append('\n');
            }
            // The round trip must be byte-identical for each class, so read and write must keep
            // pool order and every attribute's content.
            assertArrayEquals(name, bytes, write(cf));
        }
        String all = text.toString();
        assertTrue(all.contains("SourceFile Sample.java"));
        assertTrue(all.contains("p.Sample$Shape"));
        assertTrue(all.contains("static long sum(int)"));
        assertTrue(all.contains("Exceptions java/io/IOException"));
        // The nested interface appears with its access flags and with both its dotted and its $
        // name.
        assertTrue(all.contains("InnerClasses abstract static interface p.Sample.Shape(p.Sample$Shape)"));
        assertTrue(all.contains("tableswitch 1 to 3: default="));
        assertTrue(all.contains("ldc2_w LONG 1234567890123"));
        assertTrue(all.contains("getstatic FIELD p/Sample half D"));
        assertTrue(all.contains("invokedynamic"));
        assertTrue(all.contains("DOUBLE 2.5"));
        // The trailing newline pins the index to exactly 256, so an operand such as 2560 would not
        // match.
        assertTrue(all.contains("wide istore 256\n"));
        assertTrue(all.contains("wide iinc 256 1000\n"));
        assertTrue(all.contains("wide iload 256\n"));
        // a bridge method and a varargs method
        assertTrue(all.contains("\npublic int compareTo(java.lang.Object)\n"));
        // The varargs String... parameter is an array in the descriptor, so it shows as String[].
        assertTrue(all.contains("\npublic static void all(java.lang.String[])\n"));
    }

    @Test
    public void removeOptionalInfoKeepsTheStackMap() throws Exception {
        ClassFile cf = read(Files.readAllBytes(new File(classes, "p/Sample.class").toPath()));
        ConstPool pool = cf.getConstPool();
        for (short i = 0; i < cf.methods().size(); i++) {
            MethodEntry method = (MethodEntry) cf.methods().elementAt(i);
            // The second element of the first resolved row is the signature without modifiers,
            // here "long sum(int)".
            if (method.resolve(pool)[0][1].equals("long sum(int)")) {
                // The method's Code attribute is taken to be its first attribute.
                AttributeEntry code = (AttributeEntry) method.getAttributes().elementAt((short) 0);
                // The loop in sum is what gives its Code a StackMapTable.
                assertEquals("[LineNumberTable, LocalVariableTable, StackMapTable]", codeAttributes(code, pool).toString());
                // The second call sees the first call's removal through a new wrapper and finds
                // nothing left, so the change is made to the shared entry code.
                assertTrue(new CodeAttribute(code).removeOptionalInfo());
                assertFalse(new CodeAttribute(code).removeOptionalInfo());
                // Writing and re-reading checks that the removal survives serialization, not just
                // in memory.
                ClassFile again = read(write(cf));
                code = (AttributeEntry) ((MethodEntry) again.methods().elementAt(i)).getAttributes().elementAt((short) 0);
                assertEquals("[StackMapTable]", codeAttributes(code, again.getConstPool()).toString());
                return;
            }
        }
        // Reached only when no method resolves to "long sum(int)".
        throw new AssertionError("no method sum");
    }
}
