/*
 * Disassembles a method's byte code into one text line and one hex string per instruction,
 * appended to two caller-supplied vectors in step. The translate method keeps a cursor in static
 * fields and, for each instruction, reads the opcode, formats its operands (resolving constant
 * pool references through the given pool) and advances the cursor by the instruction's length. The
 * small readers at, shortAt and intAt all read from the shared code array, and at and shortAt are
 * relative to the current cursor. After each instruction the cursor is checked to have moved
 * forward within the array, and the bytes it passed over become that instruction's hex string.
 */
package org.priravo.apps.cafebabe.classfile;

import java.util.Vector;

/**
 * A simple Java byte code disassembler. Takes in a byte array and
 * produces one text line and one hex string per instruction.
 */
public class MethodBodyTranslator implements Constants {

    /**
     * Start offset of the instruction being decoded, used for the progress check and to copy its
     * bytes.
     */
    private static int offset_prev;
    /**
     * Offset of the current opcode; at and shortAt read relative to it, and each call to translate
     * resets it to zero.
     */
    private static int offset;
    /**
     * The byte code array being decoded, replaced on each call to translate.
     */
    private static byte[] code;

    /*
     *  Prevent this class from being instantiated.
     */
    private MethodBodyTranslator() {
    } // end of constructor

    /*
     *  Reads the byte at the given offset from
     *  the code string.
     *  @param idx Offset.
     */
    private static final int at(int idx) {
        return code[offset + idx] & 0xFF;
        /*
         * the 0xff is crucial. it makes java byte code behave C-like where
         * 0x80 maps to 128 rather than -128.
         */
    } // end of at()

    /**
     * Unlike the other readers, base is an absolute array index, and n counts whole 4-byte words
     * from it; the top byte needs no mask because its sign bits are shifted out.
     */
    private static int intAt(int base, int n) {
        int align_pc = base + (n << 2);
        return (code[align_pc] << 24) |
                ((code[align_pc + 1] & 0xFF) << 16) |
                ((code[align_pc + 2] & 0xFF) << 8) |
                (code[align_pc + 3] & 0xFF);
    } // end of intAt()

    /*
     *  Reads the unsigned big endian short integer at the
     *  given offset from the code string.
     *  @param idx Offset.
     */
    private static final int shortAt(int idx) {
        // Gives an unsigned value from 0 to 65535; callers cast to short where the operand is
        // signed, so bytes FF FE read 65534 and become -2.
        int temp = offset + idx;
        return (code[temp] & 0xFF) << 8 | (code[temp + 1] & 0xFF);
    } // end of shortAt()

    public static void translate(byte[] codeBytes, Pool pool,
            Vector lines, Vector hexes) throws Exception {

        code = codeBytes;
        offset = 0;

        while (offset < code.length) {
            StringBuffer sb = new StringBuffer();
            offset_prev = offset;

            // The masked opcode is always 0 to 255, which indexes the opcNames table from
            // Constants.
            int opcode = at(0);

            sb.append(new StringBuffer().append(Util.toHexString((short) offset)).
                    append(" ").append(opcNames[opcode]).toString());

            // The wide prefix is followed by the real opcode and a 16-bit local variable index, so
            // the instruction is 4 bytes long, or 6 for iinc, which also carries a signed 16-bit
            // increment.
            if (opcode == 196) { // wide
                int widenedOpcode = at(1);
                sb.append(" ").append(opcNames[widenedOpcode]).append(" ");
                int idx = shortAt(2);
                switch (widenedOpcode) {
                    case 21: // iload .. aload
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 54: // istore .. astore
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 169: // ret
                        sb.append(String.valueOf(idx));
                        offset = offset + 4;
                        break;
                    case 132: // iinc
                        sb.append(new StringBuffer().append(idx).append(" ").
                                append(((short) shortAt(4))).toString());
                        offset = offset + 6;
                        break;
                    default:
                        sb.append("Invalid opcode");
                        offset++;
                } // end of switch()
            } else {
                switch (opcode) {
                    case 18: // ldc
                        // Plain ldc has a one-byte unsigned pool index, so it covers only the
                        // first 256 pool slots and takes 2 bytes.
                        int idx = at(1);
                        Entry entry = pool.getEntry((short) idx);
                        sb.append(new StringBuffer(" ").append(Util.merge(
                                entry.resolve(pool)[0], " ")).toString());
                        offset = offset + 2;
                        break;
                    case 21: // iload .. aload
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 54: // istore .. astore
                    case 55:
                    case 56:
                    case 57:
                    case 58:
                    case 169: // ret
                        sb.append(new StringBuffer(" ").append(at(1)).toString());
                        offset = offset + 2;
                        break;
                    case 132: // iinc
                        sb.append(new StringBuffer(" ").append(at(1)).append(" ").
                                append(((byte) at(2))).toString());
                        offset = offset + 3;
                        break;
                    case 17: // sipush
                        sb.append(new StringBuffer(" ").append(((short) shortAt(1))).toString());
                        offset = offset + 3;
                        break;
                    case 16: // bipush
                        sb.append(new StringBuffer(" ").append(((byte) at(1))).toString());
                        offset = offset + 2;
                        break;
                    case 19: // ldc_w
                    case 20: // ldc2_w
                    case 178: // getstatic
                    case 179: // putstatic
                    case 180: // getfield
                    case 181: // putfield
                    case 182: // invokevirtual
                    case 183: // invokespecial
                    case 184: // invokestatic
                    case 187: // new
                    case 192: // checkcast
                    case 193: // instanceof
                        // These opcodes all carry a 16-bit unsigned pool index and are 3 bytes
                        // long; the resolved entry's first row is joined with spaces.
                        idx = shortAt(1);
                        entry = pool.getEntry((short) idx);
                        sb.append(new StringBuffer(" ").append(Util.merge(
                                entry.resolve(pool)[0], " ")).toString());
                        offset = offset + 3;
                        break;
                    case 170: // tableswitch
                        // Padding aligns the operands to the next multiple of 4 after the opcode;
                        // for an opcode at offset 5 this gives (5 + 4) & ~3 = 8.
                        int align_pc = (offset + 1 + 3) & ~3;
                        int default_raw = intAt(align_pc, 0);
                        int low = intAt(align_pc, 1);
                        int high = intAt(align_pc, 2);
                        sb.append(new StringBuffer(" ").append(low).append(" to ").
                                append(high).append(": default=").toString());
                        // Jump targets are relative to the switch opcode, and offset still points
                        // at it here.
                        int target = offset + default_raw;
                        sb.append(target);
                        align_pc += 12;
                        // The jump table holds high - low + 1 four-byte targets after the 12 bytes
                        // of default, low and high; long arithmetic keeps large bounds from
                        // wrapping. With the opcode at 0, low 0 and high 2, the operands start at
                        // 4 and the instruction ends at 4 + 12 + 12 = 28.
                        long tableEnd = (long) align_pc + (((long) high - low + 1) << 2);
                        if (high < low || tableEnd > code.length) {
                            throw new Exception(new StringBuffer("Invalid tableswitch at offset ").
                                    append(offset).toString());
                        } // end of if
                        // Jumping the cursor past the whole table skips the case targets, which
                        // are not listed in the line.
                        offset = (int) tableEnd;
                        break;
                    case 171: // lookupswitch
                        align_pc = (offset + 1 + 3) & ~3;
                        default_raw = intAt(align_pc, 0);
                        int npairs = intAt(align_pc, 1);
                        // each match/offset pair takes two ints
                        long pairInts = (long) npairs * 2;
                        sb.append(new StringBuffer(" ").append(npairs).toString());
                        target = offset + default_raw;
                        sb.append(new StringBuffer(": default=").append(target).toString());
                        // After the 8 bytes of default and pair count come 8 bytes per pair; with
                        // the opcode at 3, alignment gives 4, and two pairs end the instruction at
                        // 4 + 8 + 16 = 28.
                        align_pc += 8;
                        long lookupEnd = (long) align_pc + (pairInts << 2);
                        if (npairs < 0 || lookupEnd > code.length) {
                            throw new Exception(new StringBuffer("Invalid lookupswitch at offset ").
                                    append(offset).toString());
                        } // end of if
                        offset = (int) lookupEnd;
                        break;
                    case 185: // invokeinterface
                    case 186: // invokedynamic
                        idx = shortAt(1);
                        // Both opcodes take 5 bytes; the byte after the 16-bit index is shown as
                        // the argument count and the last byte is skipped.
                        int nargs = at(3);
                        entry = pool.getEntry((short) idx);
                        sb.append(new StringBuffer(" (args ").append(nargs).
                                append(") ").append(Util.merge(entry.resolve(pool)[0],
                                        " ")).toString());
                        offset = offset + 5;
                        break;
                    case 189: // anewarray
                        idx = shortAt(1);
                        entry = pool.getEntry((short) idx);
                        sb.append(new StringBuffer(" ").append(Util.merge(
                                entry.resolve(pool)[0], " ")).toString());
                        offset = offset + 3;
                        break;
                    case 153: // ifeq .. if_acmpne
                    case 154:
                    case 155:
                    case 156:
                    case 157:
                    case 158:
                    case 159:
                    case 160:
                    case 161:
                    case 162:
                    case 163:
                    case 164:
                    case 165:
                    case 166:
                    case 167: // goto
                    case 168: // jsr
                    case 198: // ifnull
                    case 199: // ifnonnull
                        // The signed 16-bit branch offset is added to the opcode's own offset; an
                        // opcode at 10 with bytes FF FE targets 8.
                        target = offset + ((short) shortAt(1));
                        sb.append(new StringBuffer(" ").append(target).toString());
                        offset = offset + 3;
                        break;
                    case 200: // goto_w
                    case 201: // jsr_w
                        // The 32-bit wide branch offset starts right after the opcode, read as
                        // word 0 from offset + 1.
                        target = offset + intAt(offset + 1, 0);
                        sb.append(new StringBuffer(" ").append(target).toString());
                        System.out.print(new StringBuffer(" ").append(target).toString());
                        offset = offset + 5;
                        break;
                    default:
                        // Any opcode without a case here is treated as a single byte with no
                        // operands.
                        offset++;
                        break;
                    case 188: // newarray
                        int typedesc = at(1);
                        // The operand byte selects the primitive element type; values 4 to 11 have
                        // names and the rest are marked as bogus.
                        switch (typedesc) {
                            case 4: // boolean
                                sb.append(" boolean");
                                break;
                            case 5: // char
                                sb.append(" char");
                                break;
                            case 6: // float
                                sb.append(" float");
                                break;
                            case 7: // double
                                sb.append(" double");
                                break;
                            case 8: // byte
                                sb.append(" byte");
                                break;
                            case 9: // short
                                sb.append(" short");
                                break;
                            case 10: // int
                                sb.append(" int");
                                break;
                            case 11: // long
                                sb.append(" long");
                                break;
                            default: // anything else isn't yet defined
                                sb.append(" BOGUS TYPE");
                                break;
                        }
                        offset = offset + 2;
                        break;
                    case 197: // multianewarray
                        idx = shortAt(1);
                        entry = pool.getEntry((short) idx);
                        // the third operand byte is the number of dimensions
                        int dim = at(3);
                        sb.append(new StringBuffer(" ").append(Util.merge(entry.resolve(pool)[0],
                                " ")).append(" dim ").append(dim).toString());
                        offset = offset + 4;
                        break;
                } // end of switch()
            } // end of if/else
            // Each decode must move the cursor forward and stay within the array; otherwise the
            // loop could repeat forever or the copy below would overrun, so an exception naming
            // the instruction's start offset is thrown.
            if (offset <= offset_prev || offset > code.length) {
                throw new Exception(new StringBuffer("Invalid instruction at offset ").
                        append(offset_prev).toString());
            } // end of if
            lines.addElement(sb.toString());
            int length = offset - offset_prev;
            // The hex string covers exactly the bytes between the old and new cursor, including
            // any switch padding and table.
            byte[] hexData = new byte[length];
            System.arraycopy(code, offset_prev, hexData, 0, length);
            hexes.addElement(Util.toHexString(hexData));
        } // end while
    }// end translate()

} // end of MethodBodyTranslator class
