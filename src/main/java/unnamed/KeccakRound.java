/*
 * Runs one fixed sequence of bitwise AND, OR, NOT and XOR assignments over the numbered fields of
 * a KeccakState and changes that object in place. The constructor keeps a reference to the state,
 * and each applyRound call then reads and rewrites its fields through a local alias, so one call's
 * results are what the next call starts from. Many fields serve as scratch values that are
 * overwritten once their old value has been read. Others have a finished expression XORed into
 * their incoming value. Results feed steps far below them, so the statements give their result
 * only in the exact order written.
 */
package unnamed;

/**
 * Implements Permutation through applyRound alone, and the arrays passed to it play no part. All
 * of its effect lands on the state object given at construction, so two instances built on the
 * same KeccakState change the same fields.
 */
final class KeccakRound implements Permutation {
    /**
     * Held by reference and never copied, so every change applyRound makes is visible to any other
     * code holding this KeccakState. Because the reference is final, an instance works on one
     * object for its whole life.
     */
    private final KeccakState state;
    /**
     * Stores the argument without a null check; a null state is only found when applyRound first
     * dereferences the alias, which throws a NullPointerException.
     */
    KeccakRound(KeccakState keccakState) {
        state = keccakState;
    }

    // Updates the state words in place through a fixed boolean circuit; the arrays are not read.
    @Override
    public final void applyRound(byte[] input, byte[] output) {
        // Reads the final field once and sends every statement below through this alias. Because
        // input and output are never dereferenced, null arrays do not throw. Nothing here locks,
        // so the result relies on one call at a time per state object; overlapping calls would mix
        // each other's scratch values.
        KeccakState keccakState = state;
        // These two steps read the incoming t133 and t166, so they must stay ahead of the
        // reassignment of t133 further down. Worked bits: t62 = 1100 and t133 ^ t166 = 1010 give
        // t62 & ~1010 = 0100, which keeps the t62 bits where the XOR is zero.
        keccakState.t166 = keccakState.t133 ^ keccakState.t166;
        keccakState.t166 = keccakState.t62 & ~keccakState.t166;
        // Starts a chain in which each result is XORed into the next field, so t96, t164, t68,
        // t166, t84 and t150 each absorb the value written just before them. With t98 = 1, t96 = 0
        // and t164 = 1, t96 becomes 1 and t164 becomes 0, so a flip in t98 travels down the whole
        // chain.
        keccakState.t96 = keccakState.t98 ^ keccakState.t96;
        keccakState.t164 = keccakState.t96 ^ keccakState.t164;
        keccakState.t68 = keccakState.t164 ^ keccakState.t68;
        keccakState.t166 = keccakState.t68 ^ keccakState.t166;
        keccakState.t84 = keccakState.t166 ^ keccakState.t84;
        keccakState.t150 = keccakState.t84 ^ keccakState.t150;
        // t166's chain value has already been folded into t84, so the field is free to hold a
        // scratch result; from here on t84 and t150 carry the chain.
        keccakState.t166 = keccakState.t29 | keccakState.t150;
        keccakState.t68 = keccakState.t37 ^ keccakState.t84;
        keccakState.t151 = keccakState.t68 ^ keccakState.t151;
        // Clears in t151 every bit set in t29; t151 = 0110 and t29 = 0100 give 0010.
        keccakState.t151 &= ~keccakState.t29;
        // These steps build (t21 | t68) ^ t68, which equals t21 & ~t68, and then OR t29 in. For
        // t21 = 1010 and t68 = 0110, the OR is 1110 and the XOR leaves 1000.
        keccakState.t164 = keccakState.t21 | keccakState.t68;
        keccakState.t164 = keccakState.t68 ^ keccakState.t164;
        keccakState.t164 = keccakState.t29 | keccakState.t164;
        // Since t96 holds t37 & ~t84, OR-ing t84 back in gives the same bits as t37 | t84. The t21
        // bits are removed next, and t84 is XORed on top.
        keccakState.t96 = keccakState.t37 & ~keccakState.t84;
        keccakState.t133 = keccakState.t96 | keccakState.t84;
        keccakState.t133 &= ~keccakState.t21;
        keccakState.t133 = keccakState.t84 ^ keccakState.t133;
        // t125 first takes t96 into its incoming value, and that sum goes into t164. Only after
        // that is t125 reused for a fresh value, so the two writes cannot swap.
        keccakState.t125 = keccakState.t96 ^ keccakState.t125;
        keccakState.t164 = keccakState.t125 ^ keccakState.t164;
        keccakState.t125 = keccakState.t21 | keccakState.t96;
        keccakState.t125 = keccakState.t84 ^ keccakState.t125;
        keccakState.t125 = keccakState.t29 & keccakState.t125;
        keccakState.t43 = keccakState.t96 & ~keccakState.t21;
        keccakState.t43 = keccakState.t68 ^ keccakState.t43;
        keccakState.t68 = keccakState.t29 | keccakState.t43;
        keccakState.t125 = keccakState.t43 ^ keccakState.t125;
        keccakState.t151 = keccakState.t43 ^ keccakState.t151;
        keccakState.t151 = keccakState.t5 & ~keccakState.t151;
        keccakState.t151 = keccakState.t164 ^ keccakState.t151;
        // The AND must be taken before the next step overwrites t151 with the OR, because both
        // read the same t151. With t121 = 1100 and t151 = 1010, the pair becomes t164 = 1000 and
        // t151 = 1110.
        keccakState.t164 = keccakState.t121 & keccakState.t151;
        keccakState.t151 = keccakState.t121 | keccakState.t151;
        keccakState.t43 = keccakState.t37 | keccakState.t84;
        keccakState.t3 = keccakState.t29 | keccakState.t43;
        keccakState.t3 = keccakState.t150 ^ keccakState.t3;
        keccakState.t3 = keccakState.t5 & ~keccakState.t3;
        keccakState.t3 = keccakState.t125 ^ keccakState.t3;
        // t68 still holds t29 | t43, built from the earlier t43, while t125 here uses the new t43
        // = t37 | t84, so the XOR that follows mixes two versions of t43.
        keccakState.t125 = keccakState.t43 ^ keccakState.t21;
        keccakState.t68 = keccakState.t125 ^ keccakState.t68;
        keccakState.t90 = keccakState.t43 ^ keccakState.t90;
        keccakState.t90 &= ~keccakState.t29;
        keccakState.t43 = keccakState.t84 & ~keccakState.t37;
        keccakState.t125 = keccakState.t43 & ~keccakState.t21;
        keccakState.t125 = keccakState.t96 ^ keccakState.t125;
        keccakState.t166 = keccakState.t125 ^ keccakState.t166;
        keccakState.t166 = keccakState.t5 & keccakState.t166;
        // t43 still holds t84 & ~t37, so t84 & ~t43 equals t84 & t37. For t84 = 1100 and t37 =
        // 1010, t43 goes from 0100 to 1000 before t21 is OR-ed in.
        keccakState.t43 = keccakState.t84 & ~keccakState.t43;
        keccakState.t43 = keccakState.t21 | keccakState.t43;
        keccakState.t90 = keccakState.t43 ^ keccakState.t90;
        keccakState.t90 = keccakState.t5 & keccakState.t90;
        keccakState.t90 = keccakState.t68 ^ keccakState.t90;
        // t90 is folded into both t164 and t151, so it must be complete before these steps. t164
        // then absorbs t62, which still has its entry value because t62 is not reassigned until
        // much later.
        keccakState.t164 = keccakState.t90 ^ keccakState.t164;
        keccakState.t164 ^= keccakState.t62;
        keccakState.t151 = keccakState.t90 ^ keccakState.t151;
        // t108 takes t151 after t90 has been XORed into it; this is the only step in the method
        // that touches t108.
        keccakState.t108 = keccakState.t151 ^ keccakState.t108;
        keccakState.t151 = keccakState.t21 | keccakState.t84;
        keccakState.t151 = keccakState.t84 ^ keccakState.t151;
        keccakState.t151 = keccakState.t29 | keccakState.t151;
        keccakState.t151 = keccakState.t133 ^ keccakState.t151;
        keccakState.t166 = keccakState.t151 ^ keccakState.t166;
        // Same AND-then-OR pairing as before: t151 takes t121 & t166 before t166 becomes t121 |
        // t166. Each result is XORed with t3 and then folded into t149 and t34 respectively.
        keccakState.t151 = keccakState.t121 & keccakState.t166;
        keccakState.t151 = keccakState.t3 ^ keccakState.t151;
        keccakState.t149 = keccakState.t151 ^ keccakState.t149;
        keccakState.t166 = keccakState.t121 | keccakState.t166;
        keccakState.t166 = keccakState.t3 ^ keccakState.t166;
        keccakState.t34 = keccakState.t166 ^ keccakState.t34;
        // t98 still holds its entry value here, because the chain at the start only read it; the
        // AND-NOT with t8 must come before t98 is rebuilt from t128.
        keccakState.t98 &= ~keccakState.t8;
        keccakState.t98 = keccakState.t128 ^ keccakState.t98;
        // t128's incoming value has just been folded into t98, so the field can be reused. t0 and
        // t32 are read here before either is reassigned later in the method, so they supply their
        // entry values.
        keccakState.t128 = keccakState.t0 & keccakState.t32;
        keccakState.t165 = keccakState.t128 ^ keccakState.t165;
        keccakState.t144 = keccakState.t165 ^ keccakState.t144;
        keccakState.t144 = keccakState.t24 & keccakState.t144;
        keccakState.t144 = keccakState.t98 ^ keccakState.t144;
        // The AND with t62 masks the whole t144 result, so wherever t62 has a zero bit, t144 ends
        // with a zero bit whatever the earlier terms held.
        keccakState.t144 &= keccakState.t62;
        keccakState.t98 = keccakState.t8 & ~keccakState.t128;
        keccakState.t98 = keccakState.t57 ^ keccakState.t98;
        keccakState.t57 = keccakState.t8 & keccakState.t128;
        keccakState.t57 = keccakState.t86 ^ keccakState.t57;
        keccakState.t57 = keccakState.t24 & ~keccakState.t57;
        keccakState.t57 = keccakState.t98 ^ keccakState.t57;
        keccakState.t92 = keccakState.t57 ^ keccakState.t92;
        keccakState.t41 = keccakState.t92 ^ keccakState.t41;
        // t49, t79, t159 and t76 go through the same shape: each field's own incoming value is
        // combined with t41 and XORed with a second field. The first three results then go into
        // t36, t105 and t14, and t76 takes t0. t41 is read by all four, so it must be final before
        // them.
        keccakState.t49 = keccakState.t41 & ~keccakState.t49;
        keccakState.t49 = keccakState.t91 ^ keccakState.t49;
        keccakState.t36 = keccakState.t49 ^ keccakState.t36;
        // Unlike its neighbours, this step keeps the t79 bits that are also in t41 instead of
        // clearing them, so t41 = 1100 and t79 = 1010 give 1000 rather than 0100.
        keccakState.t79 = keccakState.t41 & keccakState.t79;
        keccakState.t79 = keccakState.t163 ^ keccakState.t79;
        keccakState.t105 = keccakState.t79 ^ keccakState.t105;
        keccakState.t159 = keccakState.t41 & ~keccakState.t159;
        keccakState.t159 = keccakState.t59 ^ keccakState.t159;
        keccakState.t14 = keccakState.t159 ^ keccakState.t14;
        keccakState.t76 = keccakState.t41 & ~keccakState.t76;
        keccakState.t76 = keccakState.t142 ^ keccakState.t76;
        keccakState.t76 ^= keccakState.t0;
        // t128 still holds t0 & t32, so t8 & ~t128 keeps the t8 bits outside that product. The
        // result passes through t147, a mask by t24 and t152 before it joins t144.
        keccakState.t128 = keccakState.t8 & ~keccakState.t128;
        keccakState.t128 = keccakState.t147 ^ keccakState.t128;
        keccakState.t128 = keccakState.t24 & ~keccakState.t128;
        keccakState.t128 = keccakState.t152 ^ keccakState.t128;
        keccakState.t144 = keccakState.t128 ^ keccakState.t144;
        // t31 absorbs t144, and the block that follows builds its values mainly from t31 with t39,
        // t47, t55, t63 and t89.
        keccakState.t31 = keccakState.t144 ^ keccakState.t31;
        keccakState.t144 = keccakState.t39 ^ keccakState.t31;
        // t147 becomes t144 ^ (t47 & t144), which equals t144 & ~t47. t142 becomes t144 ^ (t47 &
        // ~t144), which equals t144 | t47 because the two terms share no set bits. For t144 = 1100
        // and t47 = 1010 these give 0100 and 1110.
        keccakState.t152 = keccakState.t47 & ~keccakState.t144;
        keccakState.t147 = keccakState.t47 & keccakState.t144;
        keccakState.t147 = keccakState.t144 ^ keccakState.t147;
        keccakState.t142 = keccakState.t47 & ~keccakState.t144;
        keccakState.t142 = keccakState.t144 ^ keccakState.t142;
        // Reads t142 before the next step XORs t55 into it; if the two were swapped, t144 would be
        // masked with the changed t142.
        keccakState.t144 = keccakState.t55 & ~keccakState.t142;
        keccakState.t142 ^= keccakState.t55;
        keccakState.t159 = keccakState.t31 & ~keccakState.t39;
        keccakState.t116 = keccakState.t159 ^ keccakState.t116;
        keccakState.t59 = keccakState.t55 & ~keccakState.t116;
        keccakState.t79 = keccakState.t31 & ~keccakState.t159;
        keccakState.t163 = keccakState.t47 & ~keccakState.t79;
        keccakState.t163 = keccakState.t31 ^ keccakState.t163;
        keccakState.t79 = keccakState.t47 & ~keccakState.t79;
        // t49, t91 and t92 all start from the same t47 & ~t31. Different later steps change each
        // one, so the three match only until those steps run.
        keccakState.t49 = keccakState.t47 & ~keccakState.t31;
        keccakState.t91 = keccakState.t47 & ~keccakState.t31;
        keccakState.t91 = keccakState.t39 ^ keccakState.t91;
        keccakState.t91 = keccakState.t55 | keccakState.t91;
        keccakState.t92 = keccakState.t47 & ~keccakState.t31;
        keccakState.t57 = keccakState.t39 & keccakState.t31;
        keccakState.t98 = keccakState.t57 & ~keccakState.t55;
        keccakState.t98 = keccakState.t152 ^ keccakState.t98;
        keccakState.t98 = keccakState.t63 | keccakState.t98;
        keccakState.t49 = keccakState.t57 ^ keccakState.t49;
        // The AND-NOT with t63 uses t63's entry value, because t63 is reassigned only late in the
        // method.
        keccakState.t86 = keccakState.t49 & ~keccakState.t55;
        keccakState.t86 = keccakState.t116 ^ keccakState.t86;
        keccakState.t86 &= ~keccakState.t63;
        keccakState.t49 &= keccakState.t55;
        keccakState.t49 = keccakState.t69 ^ keccakState.t49;
        keccakState.t49 &= ~keccakState.t63;
        keccakState.t49 = keccakState.t59 ^ keccakState.t49;
        // t89 masks t49 here and also the t49 and t92 terms below. Where t89 bits are zero, those
        // terms add nothing to the t56, t124 and t10 folds.
        keccakState.t49 = keccakState.t89 & keccakState.t49;
        keccakState.t59 = keccakState.t47 & keccakState.t57;
        keccakState.t59 = keccakState.t39 ^ keccakState.t59;
        // t69 and t59 both end as t59 & t55, and the first step must read t59 before the compound
        // AND changes it.
        keccakState.t69 = keccakState.t59 & keccakState.t55;
        keccakState.t59 &= keccakState.t55;
        keccakState.t57 = keccakState.t47 & keccakState.t57;
        // t116's earlier value, the incoming field XORed with t159, has been read for the last
        // time, so the field now takes a fresh t39 & ~t31.
        keccakState.t116 = keccakState.t39 & ~keccakState.t31;
        keccakState.t165 = keccakState.t55 & ~keccakState.t116;
        keccakState.t165 = keccakState.t147 ^ keccakState.t165;
        keccakState.t98 = keccakState.t165 ^ keccakState.t98;
        keccakState.t165 = keccakState.t47 & ~keccakState.t116;
        keccakState.t165 = keccakState.t159 ^ keccakState.t165;
        keccakState.t144 = keccakState.t165 ^ keccakState.t144;
        // t110 absorbs t144 and passes it on through t49 into t56, so t56 receives the t110 fold
        // plus t49's masked term in one XOR.
        keccakState.t110 = keccakState.t144 ^ keccakState.t110;
        keccakState.t49 = keccakState.t110 ^ keccakState.t49;
        keccakState.t56 = keccakState.t49 ^ keccakState.t56;
        keccakState.t116 = keccakState.t47 & keccakState.t116;
        keccakState.t49 = keccakState.t31 | keccakState.t39;
        keccakState.t79 = keccakState.t49 ^ keccakState.t79;
        keccakState.t91 = keccakState.t79 ^ keccakState.t91;
        keccakState.t91 = keccakState.t63 | keccakState.t91;
        keccakState.t91 = keccakState.t142 ^ keccakState.t91;
        keccakState.t69 = keccakState.t79 ^ keccakState.t69;
        keccakState.t79 = keccakState.t47 & ~keccakState.t49;
        keccakState.t79 &= keccakState.t55;
        keccakState.t79 = keccakState.t116 ^ keccakState.t79;
        keccakState.t86 = keccakState.t79 ^ keccakState.t86;
        keccakState.t86 = keccakState.t89 & ~keccakState.t86;
        keccakState.t86 = keccakState.t98 ^ keccakState.t86;
        // t86 takes t8 while t8 still holds its entry value, since t8 is first reassigned in a
        // later block. t98 then takes the t86 bits outside t76, and both t86 and t76 are read
        // again far below.
        keccakState.t86 ^= keccakState.t8;
        keccakState.t98 = keccakState.t86 & ~keccakState.t76;
        // t104's incoming value is read once here and then replaced by (t47 & ~t49) ^ t159 for use
        // in the t92 steps.
        keccakState.t104 = keccakState.t49 ^ keccakState.t104;
        keccakState.t59 = keccakState.t104 ^ keccakState.t59;
        keccakState.t104 = keccakState.t47 & ~keccakState.t49;
        keccakState.t104 = keccakState.t159 ^ keccakState.t104;
        keccakState.t57 = keccakState.t49 ^ keccakState.t57;
        keccakState.t57 = keccakState.t55 & ~keccakState.t57;
        keccakState.t57 = keccakState.t152 ^ keccakState.t57;
        keccakState.t92 = keccakState.t49 ^ keccakState.t92;
        keccakState.t49 = keccakState.t55 & ~keccakState.t92;
        keccakState.t49 = keccakState.t163 ^ keccakState.t49;
        keccakState.t49 = keccakState.t63 | keccakState.t49;
        keccakState.t49 = keccakState.t57 ^ keccakState.t49;
        keccakState.t49 = keccakState.t89 & keccakState.t49;
        keccakState.t92 = keccakState.t55 & ~keccakState.t92;
        keccakState.t92 = keccakState.t104 ^ keccakState.t92;
        keccakState.t92 &= ~keccakState.t63;
        keccakState.t92 = keccakState.t59 ^ keccakState.t92;
        keccakState.t92 = keccakState.t89 & ~keccakState.t92;
        keccakState.t92 = keccakState.t91 ^ keccakState.t92;
        // Folds the finished t92 expression into t10, then reuses t92 for a new term that ends up
        // in t124. t10 is read again later only as a mask in the t135 block.
        keccakState.t10 = keccakState.t92 ^ keccakState.t10;
        keccakState.t92 = keccakState.t55 & keccakState.t31;
        keccakState.t92 = keccakState.t147 ^ keccakState.t92;
        keccakState.t92 = keccakState.t63 | keccakState.t92;
        keccakState.t92 = keccakState.t69 ^ keccakState.t92;
        keccakState.t49 = keccakState.t92 ^ keccakState.t49;
        keccakState.t124 = keccakState.t49 ^ keccakState.t124;
        // The OR with t0 and the XOR with t52 feed t118 and then t61. From the next step on, t61
        // is the shared selector and appears in many expressions until t4 is folded.
        keccakState.t35 = keccakState.t0 | keccakState.t35;
        keccakState.t35 = keccakState.t52 ^ keccakState.t35;
        keccakState.t118 = keccakState.t35 ^ keccakState.t118;
        keccakState.t61 = keccakState.t118 ^ keccakState.t61;
        // (t61 | t7) ^ t7 equals t61 & ~t7; for t61 = 1100 and t7 = 1010, the OR gives 1110 and
        // the XOR 0100. This OR-then-XOR with the same operand recurs in this block as a way to
        // clear one field's bits from another.
        keccakState.t118 = keccakState.t61 | keccakState.t7;
        keccakState.t118 = keccakState.t7 ^ keccakState.t118;
        keccakState.t118 = keccakState.t15 & keccakState.t118;
        keccakState.t118 = keccakState.t61 ^ keccakState.t118;
        // t64 & ~t61 is computed three times in this block, into t35, t69 and t35 again, because
        // each copy has been changed before the next one is needed.
        keccakState.t35 = keccakState.t64 & ~keccakState.t61;
        keccakState.t35 = keccakState.t13 ^ keccakState.t35;
        keccakState.t52 = keccakState.t29 & ~keccakState.t61;
        keccakState.t52 = keccakState.t64 ^ keccakState.t52;
        keccakState.t49 = keccakState.t53 & keccakState.t52;
        keccakState.t92 = keccakState.t53 & ~keccakState.t52;
        keccakState.t69 = keccakState.t64 & ~keccakState.t61;
        keccakState.t69 &= ~keccakState.t53;
        keccakState.t69 = keccakState.t7 & ~keccakState.t69;
        keccakState.t147 = keccakState.t39 & ~keccakState.t61;
        keccakState.t147 &= ~keccakState.t31;
        // t138 is read here with its incoming value and is rewritten only by the AND-NOT with t61
        // further on, so this read must stay ahead of that step.
        keccakState.t91 = keccakState.t61 | keccakState.t138;
        keccakState.t91 = keccakState.t126 ^ keccakState.t91;
        keccakState.t59 = keccakState.t65 & ~keccakState.t61;
        keccakState.t59 = keccakState.t137 ^ keccakState.t59;
        keccakState.t59 = keccakState.t15 & ~keccakState.t59;
        keccakState.t104 = keccakState.t13 & ~keccakState.t61;
        keccakState.t104 = keccakState.t37 ^ keccakState.t104;
        keccakState.t104 = keccakState.t53 & ~keccakState.t104;
        keccakState.t104 = keccakState.t35 ^ keccakState.t104;
        keccakState.t104 = keccakState.t7 & keccakState.t104;
        keccakState.t35 = keccakState.t61 | keccakState.t37;
        keccakState.t35 = keccakState.t1 ^ keccakState.t35;
        keccakState.t49 = keccakState.t35 ^ keccakState.t49;
        keccakState.t35 = keccakState.t64 & ~keccakState.t61;
        keccakState.t35 = keccakState.t37 ^ keccakState.t35;
        keccakState.t35 = keccakState.t53 & ~keccakState.t35;
        keccakState.t57 = keccakState.t39 & ~keccakState.t61;
        keccakState.t57 = keccakState.t65 ^ keccakState.t57;
        keccakState.t57 &= keccakState.t15;
        keccakState.t57 = keccakState.t141 ^ keccakState.t57;
        // t163 reads t65 through the OR before t65 loses its t15 bits; if the two steps were
        // swapped, t163 would see the masked value.
        keccakState.t65 = keccakState.t61 | keccakState.t126;
        keccakState.t65 = keccakState.t7 ^ keccakState.t65;
        keccakState.t163 = keccakState.t15 | keccakState.t65;
        keccakState.t163 = keccakState.t141 ^ keccakState.t163;
        keccakState.t163 &= ~keccakState.t31;
        keccakState.t65 &= ~keccakState.t15;
        keccakState.t138 &= ~keccakState.t61;
        keccakState.t138 = keccakState.t39 ^ keccakState.t138;
        keccakState.t138 = keccakState.t15 & ~keccakState.t138;
        keccakState.t138 = keccakState.t91 ^ keccakState.t138;
        keccakState.t138 = keccakState.t31 | keccakState.t138;
        keccakState.t91 = keccakState.t61 | keccakState.t143;
        keccakState.t91 = keccakState.t64 ^ keccakState.t91;
        keccakState.t152 = keccakState.t37 ^ keccakState.t61;
        keccakState.t48 = keccakState.t61 | keccakState.t48;
        keccakState.t48 = keccakState.t7 ^ keccakState.t48;
        keccakState.t143 = keccakState.t61 | keccakState.t143;
        keccakState.t143 = keccakState.t13 ^ keccakState.t143;
        keccakState.t92 = keccakState.t143 ^ keccakState.t92;
        // t141 & ~t61 XORed back with t141 leaves t141 & t61. For t141 = 1110 and t61 = 1100, the
        // masked value is 0010 and the result is 1100.
        keccakState.t143 = keccakState.t141 & ~keccakState.t61;
        keccakState.t143 = keccakState.t141 ^ keccakState.t143;
        keccakState.t143 &= ~keccakState.t15;
        keccakState.t143 = keccakState.t31 | keccakState.t143;
        keccakState.t159 = keccakState.t29 & ~keccakState.t61;
        keccakState.t159 = keccakState.t27 ^ keccakState.t159;
        keccakState.t159 = keccakState.t53 & ~keccakState.t159;
        // t27's incoming value was used in the t159 term just above. The field now holds t29 ^
        // t61, which also reaches t80 and, through t80, t104.
        keccakState.t27 = keccakState.t29 ^ keccakState.t61;
        keccakState.t80 = keccakState.t27 ^ keccakState.t80;
        keccakState.t104 = keccakState.t80 ^ keccakState.t104;
        keccakState.t141 = keccakState.t61 | keccakState.t141;
        keccakState.t141 = keccakState.t73 ^ keccakState.t141;
        keccakState.t141 = keccakState.t31 | keccakState.t141;
        keccakState.t141 = keccakState.t48 ^ keccakState.t141;
        keccakState.t141 = keccakState.t23 | keccakState.t141;
        keccakState.t106 &= ~keccakState.t61;
        keccakState.t106 = keccakState.t37 ^ keccakState.t106;
        keccakState.t106 = keccakState.t53 & ~keccakState.t106;
        keccakState.t106 = keccakState.t152 ^ keccakState.t106;
        keccakState.t137 ^= keccakState.t61;
        keccakState.t59 = keccakState.t137 ^ keccakState.t59;
        keccakState.t138 = keccakState.t59 ^ keccakState.t138;
        keccakState.t141 = keccakState.t138 ^ keccakState.t141;
        // t50 absorbs the t141 result. The three following copies of t50 | t34 go to t141, t138
        // and t59, and each later takes a different XOR term.
        keccakState.t50 = keccakState.t141 ^ keccakState.t50;
        keccakState.t141 = keccakState.t50 | keccakState.t34;
        keccakState.t138 = keccakState.t50 | keccakState.t34;
        keccakState.t59 = keccakState.t50 | keccakState.t34;
        keccakState.t137 = keccakState.t34 & ~keccakState.t50;
        // t78 takes t61 and is read twice through t53 & t78 before it is OR-ed with t53 and
        // masked. The product is computed twice because t152 holds it and is overwritten between
        // the two uses.
        keccakState.t78 ^= keccakState.t61;
        keccakState.t152 = keccakState.t53 & keccakState.t78;
        keccakState.t152 = keccakState.t91 ^ keccakState.t152;
        keccakState.t91 = keccakState.t7 & ~keccakState.t152;
        keccakState.t91 = keccakState.t152 ^ keccakState.t91;
        keccakState.t91 &= ~keccakState.t45;
        keccakState.t152 = keccakState.t53 & keccakState.t78;
        keccakState.t152 = keccakState.t27 ^ keccakState.t152;
        keccakState.t152 = keccakState.t7 & keccakState.t152;
        keccakState.t152 = keccakState.t106 ^ keccakState.t152;
        keccakState.t91 = keccakState.t152 ^ keccakState.t91;
        // t2 takes the finished t91 term, and t91 is then rebuilt from t61 and t126 for a
        // different result. This is the only write to t2 in the method, and the t135 and t24
        // blocks read it often.
        keccakState.t2 = keccakState.t91 ^ keccakState.t2;
        keccakState.t78 |= keccakState.t53;
        keccakState.t78 = keccakState.t7 & ~keccakState.t78;
        keccakState.t91 = keccakState.t61 | keccakState.t126;
        keccakState.t91 &= ~keccakState.t31;
        keccakState.t91 = keccakState.t118 ^ keccakState.t91;
        keccakState.t91 &= ~keccakState.t23;
        keccakState.t118 = keccakState.t61 | keccakState.t64;
        keccakState.t118 = keccakState.t29 ^ keccakState.t118;
        keccakState.t35 = keccakState.t118 ^ keccakState.t35;
        keccakState.t69 = keccakState.t35 ^ keccakState.t69;
        keccakState.t93 = keccakState.t118 ^ keccakState.t93;
        keccakState.t93 = keccakState.t7 & ~keccakState.t93;
        keccakState.t93 = keccakState.t92 ^ keccakState.t93;
        // (t61 | t126) ^ t126 reduces to t61 & ~t126 before t147 absorbs it.
        keccakState.t92 = keccakState.t61 | keccakState.t126;
        keccakState.t92 = keccakState.t126 ^ keccakState.t92;
        keccakState.t147 = keccakState.t92 ^ keccakState.t147;
        keccakState.t147 |= keccakState.t23;
        keccakState.t92 = keccakState.t61 | keccakState.t29;
        keccakState.t92 = keccakState.t53 & ~keccakState.t92;
        keccakState.t92 = keccakState.t13 ^ keccakState.t92;
        keccakState.t92 = keccakState.t7 & ~keccakState.t92;
        keccakState.t92 = keccakState.t37 ^ keccakState.t92;
        keccakState.t92 |= keccakState.t45;
        keccakState.t92 = keccakState.t104 ^ keccakState.t92;
        // t22 absorbs the t92 result, and the next two steps read this new t22 together with the
        // t14 produced by the earlier t159 fold.
        keccakState.t22 = keccakState.t92 ^ keccakState.t22;
        keccakState.t92 = keccakState.t14 & ~keccakState.t22;
        keccakState.t104 = keccakState.t22 ^ keccakState.t14;
        keccakState.t13 = keccakState.t53 & ~keccakState.t61;
        keccakState.t13 = keccakState.t52 ^ keccakState.t13;
        keccakState.t78 = keccakState.t13 ^ keccakState.t78;
        keccakState.t78 = keccakState.t45 | keccakState.t78;
        keccakState.t78 = keccakState.t69 ^ keccakState.t78;
        // t4 absorbs the t78 result and then, with t50 and t34, feeds a run of derived fields. t78
        // is rewritten right after, so its folded value is not kept.
        keccakState.t4 = keccakState.t78 ^ keccakState.t4;
        keccakState.t78 = keccakState.t4 & ~keccakState.t50;
        keccakState.t69 = keccakState.t4 & ~keccakState.t34;
        // t13, t52 and t118 all take t69 & ~t50, which is t4 & ~t34 & ~t50. Later XORs with t165
        // and t142 make t52 and t118 differ.
        keccakState.t13 = keccakState.t69 & ~keccakState.t50;
        keccakState.t52 = keccakState.t69 & ~keccakState.t50;
        keccakState.t118 = keccakState.t69 & ~keccakState.t50;
        // (t50 | t4) ^ t4 equals t50 & ~t4; for t50 = 1100 and t4 = 1010, the OR is 1110 and the
        // result 0100.
        keccakState.t35 = keccakState.t50 | keccakState.t4;
        keccakState.t35 = keccakState.t4 ^ keccakState.t35;
        keccakState.t152 = keccakState.t34 ^ keccakState.t4;
        keccakState.t106 = keccakState.t152 & ~keccakState.t50;
        keccakState.t78 = keccakState.t152 ^ keccakState.t78;
        keccakState.t27 = keccakState.t152 & ~keccakState.t50;
        keccakState.t152 = keccakState.t50 | keccakState.t152;
        keccakState.t152 = keccakState.t34 ^ keccakState.t152;
        keccakState.t59 = keccakState.t4 ^ keccakState.t59;
        keccakState.t73 = keccakState.t50 | keccakState.t4;
        keccakState.t73 = keccakState.t69 ^ keccakState.t73;
        keccakState.t80 = keccakState.t4 ^ keccakState.t50;
        keccakState.t79 = keccakState.t4 & ~keccakState.t50;
        keccakState.t116 = keccakState.t4 & ~keccakState.t50;
        keccakState.t142 = keccakState.t34 | keccakState.t4;
        keccakState.t137 = keccakState.t142 ^ keccakState.t137;
        keccakState.t110 = keccakState.t50 | keccakState.t142;
        keccakState.t110 = keccakState.t69 ^ keccakState.t110;
        keccakState.t118 = keccakState.t142 ^ keccakState.t118;
        keccakState.t116 = keccakState.t142 ^ keccakState.t116;
        keccakState.t69 = keccakState.t142 & ~keccakState.t4;
        keccakState.t141 = keccakState.t69 ^ keccakState.t141;
        keccakState.t69 = keccakState.t50 | keccakState.t142;
        keccakState.t144 = keccakState.t50 | keccakState.t4;
        // t165 changes meaning three times here: first t34 & ~t4, then t34 & t4, then t4 & ~(t34 &
        // t4), which equals t4 & ~t34. Each version is read before the next one overwrites it.
        keccakState.t165 = keccakState.t34 & ~keccakState.t4;
        keccakState.t166 = keccakState.t165 & ~keccakState.t50;
        keccakState.t166 = keccakState.t34 ^ keccakState.t166;
        keccakState.t79 = keccakState.t165 ^ keccakState.t79;
        keccakState.t3 = keccakState.t165 & ~keccakState.t50;
        keccakState.t3 = keccakState.t142 ^ keccakState.t3;
        keccakState.t27 = keccakState.t165 ^ keccakState.t27;
        keccakState.t165 = keccakState.t34 & keccakState.t4;
        keccakState.t106 = keccakState.t165 ^ keccakState.t106;
        keccakState.t138 = keccakState.t165 ^ keccakState.t138;
        keccakState.t52 = keccakState.t165 ^ keccakState.t52;
        keccakState.t151 = keccakState.t50 | keccakState.t165;
        keccakState.t151 = keccakState.t34 ^ keccakState.t151;
        keccakState.t165 = keccakState.t4 & ~keccakState.t165;
        // t126 is read here before its own rewrite a little further down. The result reaches t122
        // through t111, t65, t163 and t147, and t122 is then read against t4 and t56 right away.
        keccakState.t133 = keccakState.t126 & ~keccakState.t61;
        keccakState.t133 = keccakState.t39 ^ keccakState.t133;
        keccakState.t111 = keccakState.t133 ^ keccakState.t111;
        keccakState.t111 &= ~keccakState.t31;
        keccakState.t111 = keccakState.t57 ^ keccakState.t111;
        keccakState.t111 = keccakState.t23 | keccakState.t111;
        keccakState.t65 = keccakState.t133 ^ keccakState.t65;
        keccakState.t163 = keccakState.t65 ^ keccakState.t163;
        keccakState.t147 = keccakState.t163 ^ keccakState.t147;
        keccakState.t122 = keccakState.t147 ^ keccakState.t122;
        keccakState.t147 = keccakState.t4 & ~keccakState.t122;
        keccakState.t163 = keccakState.t56 & ~keccakState.t122;
        // t1's incoming value, already read once for t35, is masked by t61 here and ends up in
        // t159. After that, t1 is rebuilt from t86 and t159.
        keccakState.t1 &= ~keccakState.t61;
        keccakState.t1 = keccakState.t64 ^ keccakState.t1;
        keccakState.t159 = keccakState.t1 ^ keccakState.t159;
        keccakState.t159 = keccakState.t7 & keccakState.t159;
        keccakState.t159 = keccakState.t49 ^ keccakState.t159;
        keccakState.t159 = keccakState.t45 | keccakState.t159;
        keccakState.t159 = keccakState.t93 ^ keccakState.t159;
        // t159 receives t16 while t16 still holds its entry value; t16 is first rewritten in a
        // later block, where it is ANDed with t0.
        keccakState.t159 ^= keccakState.t16;
        keccakState.t93 = keccakState.t76 | keccakState.t159;
        keccakState.t49 = keccakState.t159 & ~keccakState.t76;
        keccakState.t1 = keccakState.t86 | keccakState.t159;
        // After the two AND-NOT steps, t126 shares no bits with t61, so XOR with t61 acts as an
        // OR; t126 = 0011 and t61 = 1100 give 1111.
        keccakState.t126 &= ~keccakState.t61;
        keccakState.t126 &= ~keccakState.t15;
        keccakState.t126 = keccakState.t61 ^ keccakState.t126;
        keccakState.t126 = keccakState.t31 | keccakState.t126;
        keccakState.t126 = keccakState.t103 ^ keccakState.t126;
        keccakState.t91 = keccakState.t126 ^ keccakState.t91;
        // t32 takes the t91 result here. The t0 & t32 product formed near the start therefore used
        // t32's entry value, while its later reads as a mask in the t24 block see this new value.
        keccakState.t32 = keccakState.t91 ^ keccakState.t32;
        keccakState.t91 = keccakState.t39 & ~keccakState.t61;
        keccakState.t91 = keccakState.t7 ^ keccakState.t91;
        keccakState.t91 &= ~keccakState.t15;
        keccakState.t91 = keccakState.t48 ^ keccakState.t91;
        keccakState.t143 = keccakState.t91 ^ keccakState.t143;
        keccakState.t111 = keccakState.t143 ^ keccakState.t111;
        keccakState.t54 = keccakState.t111 ^ keccakState.t54;
        keccakState.t111 = keccakState.t54 | keccakState.t164;
        // The masked t155 passes through t17, t62 and t66 and is XORed into t9. t9 then serves
        // with t134 and t89 as the selector for the block that builds t40, t30 and t26.
        keccakState.t155 &= ~keccakState.t0;
        keccakState.t155 = keccakState.t17 ^ keccakState.t155;
        keccakState.t155 = keccakState.t62 & keccakState.t155;
        keccakState.t155 = keccakState.t66 ^ keccakState.t155;
        keccakState.t9 = keccakState.t155 ^ keccakState.t9;
        keccakState.t155 = keccakState.t148 ^ keccakState.t9;
        // t17 must read t66 before t66 is replaced by its AND-NOT with t89; both come from the
        // same t9 & ~t134.
        keccakState.t66 = keccakState.t9 & ~keccakState.t134;
        keccakState.t17 = keccakState.t89 & keccakState.t66;
        keccakState.t66 = keccakState.t89 & ~keccakState.t66;
        keccakState.t66 = keccakState.t157 ^ keccakState.t66;
        keccakState.t66 = keccakState.t112 & keccakState.t66;
        keccakState.t143 = keccakState.t9 & ~keccakState.t115;
        keccakState.t143 = keccakState.t134 ^ keccakState.t143;
        keccakState.t143 = keccakState.t89 & keccakState.t143;
        keccakState.t91 = keccakState.t9 & ~keccakState.t134;
        keccakState.t91 = keccakState.t115 ^ keccakState.t91;
        keccakState.t48 = keccakState.t89 & keccakState.t91;
        keccakState.t48 = keccakState.t155 ^ keccakState.t48;
        keccakState.t66 = keccakState.t48 ^ keccakState.t66;
        keccakState.t48 = keccakState.t89 | keccakState.t91;
        keccakState.t48 = keccakState.t112 & keccakState.t48;
        keccakState.t155 = keccakState.t9 & keccakState.t134;
        keccakState.t155 = keccakState.t81 ^ keccakState.t155;
        // t126 and t155 both end as t89 & t155 from the same source, so t126 has to be written
        // first, because the second write replaces the t155 it reads.
        keccakState.t126 = keccakState.t89 & keccakState.t155;
        keccakState.t155 = keccakState.t89 & keccakState.t155;
        keccakState.t103 = keccakState.t9 & keccakState.t134;
        keccakState.t103 = keccakState.t115 ^ keccakState.t103;
        keccakState.t103 = keccakState.t89 & ~keccakState.t103;
        keccakState.t64 = keccakState.t9 & ~keccakState.t134;
        keccakState.t64 = keccakState.t81 ^ keccakState.t64;
        keccakState.t155 = keccakState.t64 ^ keccakState.t155;
        keccakState.t155 = keccakState.t112 & ~keccakState.t155;
        keccakState.t64 = keccakState.t9 & ~keccakState.t134;
        keccakState.t64 = keccakState.t157 ^ keccakState.t64;
        keccakState.t64 = keccakState.t89 & keccakState.t64;
        keccakState.t64 = keccakState.t112 & ~keccakState.t64;
        keccakState.t81 = keccakState.t157 ^ keccakState.t9;
        keccakState.t143 = keccakState.t81 ^ keccakState.t143;
        keccakState.t81 &= ~keccakState.t89;
        // t88 is read here for the first time and rewritten at once, so t9 & ~t88 uses whatever
        // the state held on entry.
        keccakState.t88 = keccakState.t9 & ~keccakState.t88;
        keccakState.t88 = keccakState.t157 ^ keccakState.t88;
        keccakState.t81 = keccakState.t88 ^ keccakState.t81;
        keccakState.t81 = keccakState.t112 & keccakState.t81;
        keccakState.t81 = keccakState.t143 ^ keccakState.t81;
        keccakState.t81 = keccakState.t63 | keccakState.t81;
        keccakState.t143 = keccakState.t134 ^ keccakState.t9;
        keccakState.t143 = keccakState.t89 & keccakState.t143;
        keccakState.t143 = keccakState.t88 ^ keccakState.t143;
        keccakState.t88 = keccakState.t9 & ~keccakState.t70;
        keccakState.t17 = keccakState.t88 ^ keccakState.t17;
        keccakState.t155 = keccakState.t17 ^ keccakState.t155;
        keccakState.t155 &= keccakState.t63;
        // t148's incoming value was used earlier to form t155 with t9. Here it is masked and
        // rebuilt, then passed into t139 and t126, and t40 absorbs t139.
        keccakState.t148 = keccakState.t9 & ~keccakState.t148;
        keccakState.t148 = keccakState.t70 ^ keccakState.t148;
        keccakState.t139 = keccakState.t148 ^ keccakState.t139;
        keccakState.t139 = keccakState.t112 & ~keccakState.t139;
        keccakState.t139 = keccakState.t63 & ~keccakState.t139;
        keccakState.t139 = keccakState.t66 ^ keccakState.t139;
        keccakState.t40 = keccakState.t139 ^ keccakState.t40;
        keccakState.t126 = keccakState.t148 ^ keccakState.t126;
        keccakState.t126 = keccakState.t112 & keccakState.t126;
        keccakState.t126 = keccakState.t143 ^ keccakState.t126;
        keccakState.t126 &= keccakState.t63;
        keccakState.t143 = keccakState.t9 & keccakState.t134;
        keccakState.t143 = keccakState.t134 ^ keccakState.t143;
        keccakState.t143 = keccakState.t89 & ~keccakState.t143;
        keccakState.t143 = keccakState.t91 ^ keccakState.t143;
        keccakState.t64 = keccakState.t143 ^ keccakState.t64;
        keccakState.t126 = keccakState.t64 ^ keccakState.t126;
        // t30 absorbs t126, and the steps that follow pair t30 with t22, t14 and t164 into many
        // derived fields; all of them read t30 after this update.
        keccakState.t30 = keccakState.t126 ^ keccakState.t30;
        keccakState.t126 = keccakState.t30 & ~keccakState.t22;
        // t30 & ~(t30 & ~t22) equals t30 & t22, so t143 keeps the t30 bits shared with t22 before
        // t14 is XORed in. For t30 = 1100 and t22 = 1010, t126 is 0100 and t143 is 1000.
        keccakState.t143 = keccakState.t30 & ~keccakState.t126;
        keccakState.t143 ^= keccakState.t14;
        keccakState.t91 = keccakState.t164 | keccakState.t30;
        keccakState.t148 = keccakState.t54 | keccakState.t91;
        keccakState.t139 = keccakState.t30 & ~keccakState.t164;
        // Same reduction as for t143: t66 ends as t30 & t164, because the AND-NOT removes exactly
        // the t30 bits outside t164.
        keccakState.t66 = keccakState.t30 & ~keccakState.t139;
        keccakState.t70 = keccakState.t14 & ~keccakState.t30;
        keccakState.t17 = keccakState.t30 & keccakState.t22;
        keccakState.t70 = keccakState.t17 ^ keccakState.t70;
        keccakState.t88 = keccakState.t14 & keccakState.t17;
        keccakState.t157 = keccakState.t164 ^ keccakState.t30;
        keccakState.t65 = keccakState.t14 & keccakState.t30;
        keccakState.t65 = keccakState.t126 ^ keccakState.t65;
        keccakState.t133 = keccakState.t14 & keccakState.t30;
        keccakState.t133 = keccakState.t17 ^ keccakState.t133;
        keccakState.t17 = keccakState.t22 & ~keccakState.t30;
        keccakState.t57 = keccakState.t17 | keccakState.t30;
        keccakState.t57 ^= keccakState.t14;
        keccakState.t88 = keccakState.t17 ^ keccakState.t88;
        keccakState.t90 = keccakState.t14 & keccakState.t30;
        keccakState.t90 = keccakState.t17 ^ keccakState.t90;
        keccakState.t17 = keccakState.t14 & ~keccakState.t30;
        keccakState.t17 = keccakState.t126 ^ keccakState.t17;
        keccakState.t68 = keccakState.t14 & ~keccakState.t30;
        keccakState.t43 = keccakState.t164 & ~keccakState.t30;
        keccakState.t125 = keccakState.t30 | keccakState.t43;
        // With t96 = t22 ^ t30, t150 becomes t96 | t14 and t87 becomes t96 & ~t14. The XOR with
        // t96 either adds the t14 bits outside t96 or removes the ones inside it.
        keccakState.t96 = keccakState.t22 ^ keccakState.t30;
        keccakState.t150 = keccakState.t14 & ~keccakState.t96;
        keccakState.t150 = keccakState.t96 ^ keccakState.t150;
        keccakState.t87 = keccakState.t14 & keccakState.t96;
        keccakState.t87 = keccakState.t96 ^ keccakState.t87;
        keccakState.t68 = keccakState.t96 ^ keccakState.t68;
        keccakState.t146 = keccakState.t14 & keccakState.t96;
        keccakState.t146 = keccakState.t30 ^ keccakState.t146;
        keccakState.t113 = keccakState.t14 & keccakState.t30;
        keccakState.t113 = keccakState.t22 ^ keccakState.t113;
        keccakState.t127 = keccakState.t164 & keccakState.t30;
        // t81 combines the t64 result with its own earlier value and goes into t26, which pairs
        // with t135 in the next large block.
        keccakState.t81 = keccakState.t64 ^ keccakState.t81;
        keccakState.t26 = keccakState.t81 ^ keccakState.t26;
        keccakState.t85 = keccakState.t9 & keccakState.t85;
        keccakState.t85 = keccakState.t134 ^ keccakState.t85;
        keccakState.t103 = keccakState.t85 ^ keccakState.t103;
        keccakState.t48 = keccakState.t103 ^ keccakState.t48;
        keccakState.t155 = keccakState.t48 ^ keccakState.t155;
        keccakState.t12 = keccakState.t155 ^ keccakState.t12;
        keccakState.t147 = keccakState.t12 & ~keccakState.t147;
        // t16 is ANDed with t0 while t0 still has its entry value, since t0 is first reassigned in
        // the t129 block. The chain then goes through t102 into t154.
        keccakState.t16 &= keccakState.t0;
        keccakState.t16 = keccakState.t67 ^ keccakState.t16;
        keccakState.t16 = keccakState.t8 | keccakState.t16;
        keccakState.t102 = keccakState.t16 ^ keccakState.t102;
        keccakState.t102 &= ~keccakState.t62;
        keccakState.t102 = keccakState.t128 ^ keccakState.t102;
        keccakState.t154 = keccakState.t102 ^ keccakState.t154;
        // t154 now selects the block that follows. t128 and t102 both take t19 | t102, and the
        // first must read t102 before the second replaces it.
        keccakState.t102 = keccakState.t154 & ~keccakState.t161;
        keccakState.t128 = keccakState.t19 | keccakState.t102;
        keccakState.t102 = keccakState.t19 | keccakState.t102;
        keccakState.t94 = keccakState.t154 & keccakState.t94;
        keccakState.t94 = keccakState.t167 ^ keccakState.t94;
        keccakState.t94 = keccakState.t75 & ~keccakState.t94;
        keccakState.t160 = keccakState.t154 & ~keccakState.t160;
        keccakState.t160 = keccakState.t169 ^ keccakState.t160;
        keccakState.t169 = keccakState.t154 & ~keccakState.t161;
        keccakState.t169 = keccakState.t161 ^ keccakState.t169;
        keccakState.t169 = keccakState.t19 & keccakState.t169;
        keccakState.t100 = keccakState.t154 & ~keccakState.t100;
        keccakState.t100 = keccakState.t114 ^ keccakState.t100;
        keccakState.t100 = keccakState.t75 & ~keccakState.t100;
        keccakState.t153 &= ~keccakState.t154;
        keccakState.t114 = keccakState.t154 & ~keccakState.t19;
        keccakState.t167 = keccakState.t154 & keccakState.t161;
        keccakState.t16 = keccakState.t154 & ~keccakState.t77;
        keccakState.t16 = keccakState.t101 ^ keccakState.t16;
        // This is the first write to t8, so every earlier use of t8 saw its entry value. Under the
        // t154 selection, t8 goes on into t77 and then t135.
        keccakState.t8 = keccakState.t154 & keccakState.t156;
        keccakState.t8 = keccakState.t145 ^ keccakState.t8;
        keccakState.t8 = keccakState.t75 & ~keccakState.t8;
        keccakState.t28 = keccakState.t154 & ~keccakState.t28;
        keccakState.t28 = keccakState.t72 ^ keccakState.t28;
        keccakState.t28 = keccakState.t75 & ~keccakState.t28;
        keccakState.t28 = keccakState.t160 ^ keccakState.t28;
        // (t154 & t161) ^ t161 leaves t161 & ~t154, which is then cleared of its t19 bits.
        keccakState.t160 = keccakState.t154 & keccakState.t161;
        keccakState.t160 = keccakState.t161 ^ keccakState.t160;
        keccakState.t160 &= ~keccakState.t19;
        keccakState.t72 = keccakState.t58 | keccakState.t154;
        keccakState.t72 = keccakState.t101 ^ keccakState.t72;
        keccakState.t8 = keccakState.t72 ^ keccakState.t8;
        keccakState.t72 = keccakState.t154 & keccakState.t101;
        keccakState.t72 = keccakState.t162 ^ keccakState.t72;
        keccakState.t72 = keccakState.t75 & keccakState.t72;
        keccakState.t72 = keccakState.t123 ^ keccakState.t72;
        keccakState.t72 = keccakState.t121 & ~keccakState.t72;
        keccakState.t72 = keccakState.t28 ^ keccakState.t72;
        // t46 takes the finished t72 result, and t72 is rebuilt from t12 and t16 further on, so
        // t46 is the only field that keeps this t72 value.
        keccakState.t46 = keccakState.t72 ^ keccakState.t46;
        keccakState.t99 = keccakState.t154 & ~keccakState.t99;
        keccakState.t99 = keccakState.t58 ^ keccakState.t99;
        keccakState.t99 = keccakState.t75 & keccakState.t99;
        keccakState.t99 = keccakState.t16 ^ keccakState.t99;
        keccakState.t130 = keccakState.t154 & ~keccakState.t130;
        keccakState.t130 = keccakState.t162 ^ keccakState.t130;
        keccakState.t94 = keccakState.t130 ^ keccakState.t94;
        keccakState.t156 = keccakState.t154 & keccakState.t156;
        keccakState.t156 = keccakState.t158 ^ keccakState.t156;
        keccakState.t156 = keccakState.t121 & ~keccakState.t156;
        keccakState.t156 = keccakState.t94 ^ keccakState.t156;
        // t20 takes the t156 result and, with t4, t122, t12 and t36, builds the terms that go into
        // t11, t53 and t63.
        keccakState.t20 = keccakState.t156 ^ keccakState.t20;
        keccakState.t156 = keccakState.t20 | keccakState.t4;
        keccakState.t94 = keccakState.t20 & ~keccakState.t122;
        keccakState.t158 = keccakState.t20 ^ keccakState.t4;
        keccakState.t130 = keccakState.t158 & ~keccakState.t122;
        keccakState.t130 = keccakState.t20 ^ keccakState.t130;
        keccakState.t130 = keccakState.t12 & ~keccakState.t130;
        keccakState.t162 = keccakState.t158 & ~keccakState.t122;
        keccakState.t162 = keccakState.t156 ^ keccakState.t162;
        keccakState.t162 = keccakState.t12 & ~keccakState.t162;
        keccakState.t156 = keccakState.t158 & ~keccakState.t122;
        keccakState.t156 = keccakState.t4 ^ keccakState.t156;
        keccakState.t147 = keccakState.t156 ^ keccakState.t147;
        keccakState.t94 = keccakState.t158 ^ keccakState.t94;
        keccakState.t94 = keccakState.t12 & keccakState.t94;
        keccakState.t156 = keccakState.t122 | keccakState.t158;
        keccakState.t156 = keccakState.t20 ^ keccakState.t156;
        keccakState.t162 = keccakState.t156 ^ keccakState.t162;
        // (t122 | t158) ^ t158 reduces to t122 & ~t158. The next two steps split the result by
        // t12, and t158 must read t156 before the compound AND-NOT changes it.
        keccakState.t156 = keccakState.t122 | keccakState.t158;
        keccakState.t156 = keccakState.t158 ^ keccakState.t156;
        keccakState.t158 = keccakState.t156 & keccakState.t12;
        keccakState.t156 &= ~keccakState.t12;
        keccakState.t16 = keccakState.t4 & ~keccakState.t20;
        keccakState.t58 = keccakState.t122 | keccakState.t16;
        keccakState.t72 = keccakState.t12 & ~keccakState.t16;
        keccakState.t158 = keccakState.t16 ^ keccakState.t158;
        keccakState.t158 = keccakState.t36 | keccakState.t158;
        keccakState.t28 = keccakState.t16 & ~keccakState.t122;
        keccakState.t123 = keccakState.t122 | keccakState.t20;
        keccakState.t145 = keccakState.t4 & keccakState.t20;
        keccakState.t123 = keccakState.t145 ^ keccakState.t123;
        keccakState.t94 = keccakState.t123 ^ keccakState.t94;
        keccakState.t158 = keccakState.t94 ^ keccakState.t158;
        keccakState.t94 = keccakState.t20 & ~keccakState.t4;
        keccakState.t123 = keccakState.t94 & ~keccakState.t122;
        keccakState.t123 = keccakState.t16 ^ keccakState.t123;
        keccakState.t72 = keccakState.t123 ^ keccakState.t72;
        keccakState.t72 = keccakState.t36 | keccakState.t72;
        keccakState.t72 = keccakState.t162 ^ keccakState.t72;
        // t162 must read t72 before t72 loses its t124 bits. Each of the two then takes t156, and
        // they go into t63 and t53.
        keccakState.t162 = keccakState.t124 & ~keccakState.t72;
        keccakState.t72 &= ~keccakState.t124;
        keccakState.t123 = keccakState.t12 & ~keccakState.t94;
        keccakState.t123 = keccakState.t28 ^ keccakState.t123;
        keccakState.t123 &= ~keccakState.t36;
        keccakState.t58 = keccakState.t94 ^ keccakState.t58;
        keccakState.t130 = keccakState.t58 ^ keccakState.t130;
        keccakState.t123 = keccakState.t130 ^ keccakState.t123;
        // t130 reads t123 before t123 is ANDed with t124. t123 then takes t158 and t75 and is read
        // from here on as a mask, mainly against t67 and t154.
        keccakState.t130 = keccakState.t124 | keccakState.t123;
        keccakState.t130 = keccakState.t158 ^ keccakState.t130;
        keccakState.t11 = keccakState.t130 ^ keccakState.t11;
        keccakState.t123 &= keccakState.t124;
        keccakState.t123 = keccakState.t158 ^ keccakState.t123;
        keccakState.t123 ^= keccakState.t75;
        keccakState.t156 = keccakState.t94 ^ keccakState.t156;
        keccakState.t156 = keccakState.t36 | keccakState.t156;
        keccakState.t156 = keccakState.t147 ^ keccakState.t156;
        keccakState.t72 = keccakState.t156 ^ keccakState.t72;
        keccakState.t53 = keccakState.t72 ^ keccakState.t53;
        keccakState.t162 = keccakState.t156 ^ keccakState.t162;
        // t63 changes here after being read with its entry value in the t31 and t9 blocks; its
        // later reads, starting with t39 & t63, see this new value.
        keccakState.t63 = keccakState.t162 ^ keccakState.t63;
        keccakState.t101 = keccakState.t154 & ~keccakState.t101;
        keccakState.t101 = keccakState.t82 ^ keccakState.t101;
        keccakState.t100 = keccakState.t101 ^ keccakState.t100;
        keccakState.t100 = keccakState.t121 & ~keccakState.t100;
        keccakState.t100 = keccakState.t99 ^ keccakState.t100;
        // t132 absorbs the t100 term. t82 and t101 then both become t132 & ~t122 & t56, and t82 is
        // written first because the compound AND changes the field t101 reads.
        keccakState.t132 = keccakState.t100 ^ keccakState.t132;
        keccakState.t100 = keccakState.t132 | keccakState.t92;
        keccakState.t99 = keccakState.t132 & ~keccakState.t122;
        keccakState.t101 = keccakState.t132 & ~keccakState.t122;
        keccakState.t82 = keccakState.t101 & keccakState.t56;
        keccakState.t101 &= keccakState.t56;
        keccakState.t162 = keccakState.t56 | keccakState.t132;
        keccakState.t162 &= ~keccakState.t36;
        keccakState.t156 = keccakState.t122 | keccakState.t132;
        keccakState.t72 = keccakState.t56 & ~keccakState.t156;
        keccakState.t156 = keccakState.t56 & keccakState.t156;
        keccakState.t77 = keccakState.t154 & keccakState.t77;
        keccakState.t77 = keccakState.t107 ^ keccakState.t77;
        keccakState.t77 = keccakState.t75 & ~keccakState.t77;
        keccakState.t77 = keccakState.t153 ^ keccakState.t77;
        keccakState.t77 = keccakState.t121 & ~keccakState.t77;
        keccakState.t77 = keccakState.t8 ^ keccakState.t77;
        // t135 takes the t77 result and, with t2, t26 and t34, selects the block that ends in t45,
        // t39, t33 and t134.
        keccakState.t135 = keccakState.t77 ^ keccakState.t135;
        keccakState.t77 = keccakState.t135 & ~keccakState.t2;
        keccakState.t77 &= ~keccakState.t149;
        // With t8 = t135 | t26, (t2 | t8) ^ t8 equals t2 & ~t8, and the result is then limited to
        // the t34 bits.
        keccakState.t8 = keccakState.t135 | keccakState.t26;
        keccakState.t153 = keccakState.t2 | keccakState.t8;
        keccakState.t153 = keccakState.t8 ^ keccakState.t153;
        keccakState.t153 = keccakState.t34 & keccakState.t153;
        keccakState.t107 = keccakState.t8 & ~keccakState.t2;
        keccakState.t107 = keccakState.t135 ^ keccakState.t107;
        // t147 must read t107 before t107 loses its t34 bits, the same read-then-mask order used
        // throughout.
        keccakState.t147 = keccakState.t34 & keccakState.t107;
        keccakState.t107 &= ~keccakState.t34;
        keccakState.t94 = keccakState.t8 & ~keccakState.t2;
        keccakState.t158 = keccakState.t8 & ~keccakState.t2;
        keccakState.t130 = keccakState.t8 & ~keccakState.t26;
        keccakState.t58 = keccakState.t2 | keccakState.t130;
        keccakState.t58 = keccakState.t135 ^ keccakState.t58;
        keccakState.t130 = keccakState.t2 | keccakState.t130;
        keccakState.t130 |= keccakState.t34;
        keccakState.t28 = keccakState.t135 & ~keccakState.t26;
        keccakState.t16 = keccakState.t28 & ~keccakState.t2;
        keccakState.t16 = keccakState.t26 ^ keccakState.t16;
        keccakState.t28 &= ~keccakState.t2;
        keccakState.t145 = keccakState.t135 & ~keccakState.t2;
        keccakState.t67 = keccakState.t135 ^ keccakState.t26;
        keccakState.t155 = keccakState.t67 & ~keccakState.t2;
        keccakState.t48 = keccakState.t34 | keccakState.t155;
        keccakState.t48 = keccakState.t58 ^ keccakState.t48;
        keccakState.t155 &= ~keccakState.t34;
        keccakState.t155 = keccakState.t16 ^ keccakState.t155;
        keccakState.t158 = keccakState.t67 ^ keccakState.t158;
        keccakState.t158 &= ~keccakState.t34;
        keccakState.t158 = keccakState.t58 ^ keccakState.t158;
        keccakState.t158 |= keccakState.t105;
        keccakState.t107 = keccakState.t67 ^ keccakState.t107;
        keccakState.t28 = keccakState.t67 ^ keccakState.t28;
        keccakState.t16 = keccakState.t34 & keccakState.t28;
        keccakState.t16 = keccakState.t105 | keccakState.t16;
        keccakState.t16 = keccakState.t48 ^ keccakState.t16;
        keccakState.t28 = keccakState.t34 & ~keccakState.t28;
        keccakState.t28 = keccakState.t58 ^ keccakState.t28;
        keccakState.t158 = keccakState.t28 ^ keccakState.t158;
        // t135 ^ (t135 & ~t2) leaves t135 & t2. For t135 = 1100 and t2 = 1010, the masked value is
        // 0100 and the result 1000.
        keccakState.t28 = keccakState.t135 & ~keccakState.t2;
        keccakState.t28 = keccakState.t135 ^ keccakState.t28;
        keccakState.t58 = keccakState.t28 & ~keccakState.t34;
        keccakState.t153 = keccakState.t28 ^ keccakState.t153;
        keccakState.t48 = keccakState.t2 | keccakState.t135;
        keccakState.t48 = keccakState.t8 ^ keccakState.t48;
        keccakState.t48 |= keccakState.t34;
        keccakState.t48 = keccakState.t2 ^ keccakState.t48;
        keccakState.t48 = keccakState.t105 | keccakState.t48;
        keccakState.t48 = keccakState.t107 ^ keccakState.t48;
        // t26 & ~(t135 & t26) gives t26 & ~t135 before the OR with t2. t107 keeps the product for
        // the XOR with t2 that follows.
        keccakState.t107 = keccakState.t135 & keccakState.t26;
        keccakState.t8 = keccakState.t26 & ~keccakState.t107;
        keccakState.t8 = keccakState.t2 | keccakState.t8;
        keccakState.t103 = keccakState.t107 ^ keccakState.t2;
        keccakState.t147 = keccakState.t103 ^ keccakState.t147;
        keccakState.t147 &= ~keccakState.t105;
        keccakState.t58 = keccakState.t107 ^ keccakState.t58;
        keccakState.t58 &= ~keccakState.t105;
        keccakState.t107 = keccakState.t26 & ~keccakState.t135;
        keccakState.t85 = keccakState.t107 & ~keccakState.t34;
        keccakState.t85 = keccakState.t28 ^ keccakState.t85;
        keccakState.t85 &= ~keccakState.t105;
        keccakState.t85 = keccakState.t153 ^ keccakState.t85;
        keccakState.t85 = keccakState.t10 & ~keccakState.t85;
        keccakState.t153 = keccakState.t107 & ~keccakState.t2;
        keccakState.t130 = keccakState.t153 ^ keccakState.t130;
        keccakState.t130 = keccakState.t10 & keccakState.t130;
        keccakState.t130 = keccakState.t158 ^ keccakState.t130;
        keccakState.t45 = keccakState.t130 ^ keccakState.t45;
        keccakState.t8 = keccakState.t107 ^ keccakState.t8;
        keccakState.t8 = keccakState.t34 & ~keccakState.t8;
        keccakState.t8 = keccakState.t67 ^ keccakState.t8;
        keccakState.t147 = keccakState.t8 ^ keccakState.t147;
        keccakState.t85 = keccakState.t147 ^ keccakState.t85;
        // t39 absorbs the t85 result. t85, t147 and t8 then take t39 & t63, t39 & ~t63 and (t39 &
        // ~t63) ^ t63, and the last of these equals t39 | t63.
        keccakState.t39 = keccakState.t85 ^ keccakState.t39;
        keccakState.t85 = keccakState.t39 & keccakState.t63;
        keccakState.t147 = keccakState.t39 & ~keccakState.t63;
        keccakState.t8 = keccakState.t39 & ~keccakState.t63;
        keccakState.t8 = keccakState.t63 ^ keccakState.t8;
        keccakState.t94 = keccakState.t107 ^ keccakState.t94;
        keccakState.t94 &= ~keccakState.t34;
        keccakState.t94 = keccakState.t103 ^ keccakState.t94;
        keccakState.t58 = keccakState.t94 ^ keccakState.t58;
        keccakState.t58 = keccakState.t10 & ~keccakState.t58;
        keccakState.t58 = keccakState.t48 ^ keccakState.t58;
        keccakState.t33 = keccakState.t58 ^ keccakState.t33;
        keccakState.t107 ^= keccakState.t2;
        keccakState.t107 = keccakState.t34 & ~keccakState.t107;
        keccakState.t107 = keccakState.t2 ^ keccakState.t107;
        keccakState.t107 |= keccakState.t105;
        keccakState.t107 = keccakState.t155 ^ keccakState.t107;
        keccakState.t107 = keccakState.t10 & keccakState.t107;
        keccakState.t107 = keccakState.t16 ^ keccakState.t107;
        // t134 changes here after the t9 block has read it many times; all of those reads used its
        // entry value.
        keccakState.t134 = keccakState.t107 ^ keccakState.t134;
        // This is the first write to t0, so every read above used its entry value. The chain ends
        // in t129, which feeds t24 together with t154, t161, t19, t117 and t75.
        keccakState.t0 = keccakState.t109 & ~keccakState.t0;
        keccakState.t0 = keccakState.t131 ^ keccakState.t0;
        keccakState.t0 = keccakState.t62 & ~keccakState.t0;
        keccakState.t0 = keccakState.t71 ^ keccakState.t0;
        keccakState.t129 = keccakState.t0 ^ keccakState.t129;
        keccakState.t167 = keccakState.t129 ^ keccakState.t167;
        keccakState.t167 |= keccakState.t19;
        keccakState.t0 = keccakState.t154 & keccakState.t129;
        keccakState.t71 = keccakState.t161 & keccakState.t129;
        // t129 & ~(t161 & t129) equals t129 & ~t161. This is the first write to t62, after all
        // reads of its entry value above.
        keccakState.t62 = keccakState.t129 & ~keccakState.t71;
        keccakState.t131 = keccakState.t154 & ~keccakState.t62;
        keccakState.t131 = keccakState.t62 ^ keccakState.t131;
        keccakState.t131 |= keccakState.t19;
        keccakState.t62 = keccakState.t154 & ~keccakState.t71;
        keccakState.t62 = keccakState.t71 ^ keccakState.t62;
        keccakState.t62 &= ~keccakState.t19;
        keccakState.t109 = keccakState.t19 & ~keccakState.t71;
        keccakState.t107 = keccakState.t154 & ~keccakState.t71;
        keccakState.t16 = keccakState.t19 & keccakState.t71;
        keccakState.t155 = keccakState.t154 & ~keccakState.t71;
        keccakState.t58 = keccakState.t154 & keccakState.t71;
        keccakState.t58 = keccakState.t129 ^ keccakState.t58;
        keccakState.t102 = keccakState.t58 ^ keccakState.t102;
        keccakState.t102 = keccakState.t117 & keccakState.t102;
        keccakState.t62 = keccakState.t58 ^ keccakState.t62;
        keccakState.t48 = keccakState.t129 & ~keccakState.t161;
        keccakState.t94 = keccakState.t154 & keccakState.t48;
        keccakState.t94 = keccakState.t48 ^ keccakState.t94;
        keccakState.t109 = keccakState.t94 ^ keccakState.t109;
        keccakState.t109 = keccakState.t117 & ~keccakState.t109;
        keccakState.t94 &= ~keccakState.t19;
        keccakState.t103 = keccakState.t154 & keccakState.t48;
        keccakState.t103 = keccakState.t161 ^ keccakState.t103;
        keccakState.t128 = keccakState.t103 ^ keccakState.t128;
        keccakState.t128 = keccakState.t117 & ~keccakState.t128;
        keccakState.t128 = keccakState.t94 ^ keccakState.t128;
        keccakState.t128 = keccakState.t75 & ~keccakState.t128;
        keccakState.t0 = keccakState.t48 ^ keccakState.t0;
        keccakState.t167 = keccakState.t0 ^ keccakState.t167;
        keccakState.t167 = keccakState.t117 & ~keccakState.t167;
        keccakState.t0 = keccakState.t154 & keccakState.t48;
        keccakState.t0 = keccakState.t71 ^ keccakState.t0;
        keccakState.t16 = keccakState.t0 ^ keccakState.t16;
        keccakState.t16 = keccakState.t117 & ~keccakState.t16;
        keccakState.t16 = keccakState.t62 ^ keccakState.t16;
        keccakState.t62 = keccakState.t19 & ~keccakState.t0;
        keccakState.t62 = keccakState.t58 ^ keccakState.t62;
        keccakState.t167 = keccakState.t62 ^ keccakState.t167;
        keccakState.t167 = keccakState.t75 & keccakState.t167;
        keccakState.t62 = keccakState.t129 & ~keccakState.t19;
        keccakState.t58 = keccakState.t161 ^ keccakState.t129;
        keccakState.t71 = keccakState.t154 & ~keccakState.t58;
        keccakState.t94 = keccakState.t58 ^ keccakState.t154;
        keccakState.t131 = keccakState.t94 ^ keccakState.t131;
        keccakState.t94 = keccakState.t154 & ~keccakState.t58;
        keccakState.t94 = keccakState.t48 ^ keccakState.t94;
        keccakState.t94 ^= keccakState.t19;
        keccakState.t107 = keccakState.t58 ^ keccakState.t107;
        keccakState.t160 = keccakState.t107 ^ keccakState.t160;
        keccakState.t102 = keccakState.t160 ^ keccakState.t102;
        keccakState.t102 = keccakState.t75 & ~keccakState.t102;
        keccakState.t160 = keccakState.t19 & ~keccakState.t129;
        keccakState.t160 = keccakState.t0 ^ keccakState.t160;
        keccakState.t160 = keccakState.t117 & keccakState.t160;
        keccakState.t0 = keccakState.t129 | keccakState.t161;
        keccakState.t155 = keccakState.t0 ^ keccakState.t155;
        keccakState.t62 = keccakState.t155 ^ keccakState.t62;
        keccakState.t160 = keccakState.t62 ^ keccakState.t160;
        keccakState.t167 = keccakState.t160 ^ keccakState.t167;
        // t24 absorbs t167, and (t24 & ~t86) ^ t24 then leaves t24 & t86 before t76 is OR-ed in.
        keccakState.t24 = keccakState.t167 ^ keccakState.t24;
        keccakState.t167 = keccakState.t24 & ~keccakState.t86;
        keccakState.t167 = keccakState.t24 ^ keccakState.t167;
        keccakState.t167 = keccakState.t76 | keccakState.t167;
        keccakState.t160 = keccakState.t24 ^ keccakState.t2;
        keccakState.t62 = keccakState.t135 & keccakState.t160;
        keccakState.t62 = keccakState.t2 ^ keccakState.t62;
        keccakState.t155 = keccakState.t160 ^ keccakState.t135;
        keccakState.t107 = keccakState.t149 | keccakState.t160;
        keccakState.t58 = keccakState.t135 & keccakState.t160;
        keccakState.t48 = keccakState.t135 & keccakState.t24;
        keccakState.t103 = keccakState.t2 | keccakState.t24;
        keccakState.t103 = keccakState.t135 & ~keccakState.t103;
        keccakState.t103 &= ~keccakState.t149;
        keccakState.t67 = keccakState.t24 & keccakState.t2;
        keccakState.t130 = keccakState.t135 & keccakState.t67;
        keccakState.t130 = keccakState.t67 ^ keccakState.t130;
        keccakState.t107 = keccakState.t130 ^ keccakState.t107;
        keccakState.t107 = keccakState.t40 & ~keccakState.t107;
        keccakState.t107 = keccakState.t32 | keccakState.t107;
        keccakState.t130 &= ~keccakState.t149;
        keccakState.t158 = keccakState.t149 | keccakState.t67;
        keccakState.t158 = keccakState.t155 ^ keccakState.t158;
        keccakState.t67 &= ~keccakState.t149;
        keccakState.t67 = keccakState.t62 ^ keccakState.t67;
        keccakState.t67 = keccakState.t40 & ~keccakState.t67;
        keccakState.t155 = keccakState.t24 & ~keccakState.t159;
        keccakState.t153 = keccakState.t155 ^ keccakState.t86;
        keccakState.t153 &= ~keccakState.t76;
        keccakState.t28 = keccakState.t86 | keccakState.t155;
        keccakState.t28 = keccakState.t155 ^ keccakState.t28;
        keccakState.t153 = keccakState.t28 ^ keccakState.t153;
        keccakState.t28 = keccakState.t155 & ~keccakState.t86;
        keccakState.t81 = keccakState.t159 | keccakState.t155;
        keccakState.t64 = keccakState.t81 & ~keccakState.t86;
        // t18 holds (t159 | t155) ^ t86 and is not written again, so the final step XORs this
        // value into the last t81 result.
        keccakState.t18 = keccakState.t81 ^ keccakState.t86;
        keccakState.t119 = keccakState.t76 | keccakState.t18;
        keccakState.t119 = keccakState.t64 ^ keccakState.t119;
        keccakState.t119 &= ~keccakState.t32;
        keccakState.t81 &= ~keccakState.t86;
        keccakState.t140 = keccakState.t24 & ~keccakState.t86;
        keccakState.t95 = keccakState.t86 | keccakState.t24;
        keccakState.t97 = keccakState.t24 & ~keccakState.t86;
        keccakState.t74 = keccakState.t2 & ~keccakState.t24;
        keccakState.t103 = keccakState.t74 ^ keccakState.t103;
        keccakState.t67 = keccakState.t103 ^ keccakState.t67;
        keccakState.t67 &= ~keccakState.t32;
        keccakState.t103 = keccakState.t135 & keccakState.t74;
        keccakState.t103 &= ~keccakState.t149;
        keccakState.t120 = keccakState.t149 & keccakState.t74;
        keccakState.t74 = keccakState.t2 & ~keccakState.t74;
        keccakState.t58 = keccakState.t74 ^ keccakState.t58;
        keccakState.t25 = keccakState.t135 & ~keccakState.t74;
        keccakState.t25 = keccakState.t160 ^ keccakState.t25;
        keccakState.t25 = keccakState.t149 | keccakState.t25;
        keccakState.t48 = keccakState.t74 ^ keccakState.t48;
        keccakState.t74 = keccakState.t135 & ~keccakState.t24;
        keccakState.t130 = keccakState.t74 ^ keccakState.t130;
        keccakState.t130 = keccakState.t40 & ~keccakState.t130;
        keccakState.t130 = keccakState.t158 ^ keccakState.t130;
        keccakState.t67 = keccakState.t130 ^ keccakState.t67;
        // t67 takes t19 on top of the t130 fold. t158 and t136 then become t123 & ~t67 and t67 |
        // t123 through the same XOR reductions used above.
        keccakState.t67 ^= keccakState.t19;
        keccakState.t130 = keccakState.t67 & ~keccakState.t123;
        keccakState.t158 = keccakState.t67 & keccakState.t123;
        keccakState.t158 = keccakState.t123 ^ keccakState.t158;
        keccakState.t74 = keccakState.t67 & keccakState.t123;
        keccakState.t136 = keccakState.t67 & ~keccakState.t123;
        keccakState.t136 = keccakState.t123 ^ keccakState.t136;
        keccakState.t171 = keccakState.t67 & keccakState.t123;
        keccakState.t83 = keccakState.t24 ^ keccakState.t159;
        keccakState.t97 = keccakState.t83 ^ keccakState.t97;
        keccakState.t170 = keccakState.t97 & ~keccakState.t76;
        keccakState.t170 = keccakState.t32 | keccakState.t170;
        keccakState.t83 ^= keccakState.t86;
        keccakState.t49 = keccakState.t83 ^ keccakState.t49;
        keccakState.t83 = keccakState.t159 & ~keccakState.t24;
        keccakState.t168 = keccakState.t86 | keccakState.t83;
        keccakState.t93 = keccakState.t168 ^ keccakState.t93;
        keccakState.t168 = keccakState.t93 & ~keccakState.t32;
        keccakState.t168 = keccakState.t93 ^ keccakState.t168;
        keccakState.t168 = keccakState.t164 & ~keccakState.t168;
        keccakState.t140 = keccakState.t83 ^ keccakState.t140;
        keccakState.t167 = keccakState.t140 ^ keccakState.t167;
        keccakState.t167 = keccakState.t32 | keccakState.t167;
        keccakState.t167 = keccakState.t49 ^ keccakState.t167;
        keccakState.t168 = keccakState.t167 ^ keccakState.t168;
        // t41 absorbs the t168 result. The four mask steps near the top that read t41 saw its
        // earlier value.
        keccakState.t41 = keccakState.t168 ^ keccakState.t41;
        keccakState.t140 = keccakState.t76 & ~keccakState.t140;
        keccakState.t140 = keccakState.t32 | keccakState.t140;
        keccakState.t81 = keccakState.t83 ^ keccakState.t81;
        keccakState.t168 = keccakState.t83 ^ keccakState.t86;
        keccakState.t168 = keccakState.t76 & ~keccakState.t168;
        keccakState.t168 = keccakState.t97 ^ keccakState.t168;
        keccakState.t140 = keccakState.t168 ^ keccakState.t140;
        keccakState.t28 = keccakState.t83 ^ keccakState.t28;
        keccakState.t98 = keccakState.t28 ^ keccakState.t98;
        keccakState.t170 = keccakState.t98 ^ keccakState.t170;
        keccakState.t83 = keccakState.t159 & ~keccakState.t83;
        keccakState.t1 = keccakState.t83 ^ keccakState.t1;
        keccakState.t1 = keccakState.t76 & keccakState.t1;
        keccakState.t1 = keccakState.t64 ^ keccakState.t1;
        keccakState.t119 = keccakState.t1 ^ keccakState.t119;
        keccakState.t119 &= ~keccakState.t164;
        keccakState.t119 = keccakState.t140 ^ keccakState.t119;
        // t154 is updated a second time here, after its earlier value selected the t19 and t75
        // block. The derived fields that follow, t172 to t177 among them, read this new value and
        // stay in the state when the method returns.
        keccakState.t154 = keccakState.t119 ^ keccakState.t154;
        // t119 is first t123 & ~t154, which goes into t74, and is then reused as t154 ^ t123. The
        // three t67 & t119 products that follow all start from that same value.
        keccakState.t119 = keccakState.t123 & ~keccakState.t154;
        keccakState.t74 = keccakState.t119 ^ keccakState.t74;
        keccakState.t119 = keccakState.t154 ^ keccakState.t123;
        keccakState.t1 = keccakState.t67 & keccakState.t119;
        keccakState.t1 = keccakState.t154 ^ keccakState.t1;
        keccakState.t64 = keccakState.t67 & keccakState.t119;
        keccakState.t64 = keccakState.t123 ^ keccakState.t64;
        keccakState.t98 = keccakState.t67 & keccakState.t119;
        keccakState.t28 = keccakState.t33 & ~keccakState.t154;
        keccakState.t168 = keccakState.t154 & keccakState.t123;
        keccakState.t97 = keccakState.t67 & ~keccakState.t168;
        keccakState.t167 = keccakState.t123 & ~keccakState.t168;
        keccakState.t167 = keccakState.t67 & ~keccakState.t167;
        keccakState.t49 = keccakState.t33 & keccakState.t154;
        keccakState.t93 = keccakState.t154 | keccakState.t123;
        keccakState.t60 = keccakState.t67 & keccakState.t93;
        keccakState.t60 = keccakState.t119 ^ keccakState.t60;
        keccakState.t171 = keccakState.t93 ^ keccakState.t171;
        keccakState.t6 = keccakState.t67 & ~keccakState.t93;
        keccakState.t172 = keccakState.t67 & keccakState.t93;
        keccakState.t172 = keccakState.t123 ^ keccakState.t172;
        keccakState.t173 = keccakState.t93 ^ keccakState.t67;
        keccakState.t97 = keccakState.t93 ^ keccakState.t97;
        keccakState.t174 = keccakState.t93 & ~keccakState.t123;
        keccakState.t174 = keccakState.t67 & ~keccakState.t174;
        keccakState.t175 = keccakState.t67 & ~keccakState.t93;
        keccakState.t175 = keccakState.t154 ^ keccakState.t175;
        keccakState.t176 = keccakState.t154 & ~keccakState.t123;
        keccakState.t98 = keccakState.t176 ^ keccakState.t98;
        keccakState.t177 = keccakState.t67 & keccakState.t176;
        keccakState.t167 = keccakState.t176 ^ keccakState.t167;
        keccakState.t176 = keccakState.t67 & keccakState.t176;
        keccakState.t176 = keccakState.t93 ^ keccakState.t176;
        keccakState.t95 = keccakState.t83 ^ keccakState.t95;
        keccakState.t83 = keccakState.t95 & ~keccakState.t76;
        keccakState.t83 = keccakState.t81 ^ keccakState.t83;
        keccakState.t83 = keccakState.t32 | keccakState.t83;
        keccakState.t95 &= ~keccakState.t76;
        keccakState.t95 = keccakState.t86 ^ keccakState.t95;
        keccakState.t95 = keccakState.t32 | keccakState.t95;
        keccakState.t95 = keccakState.t153 ^ keccakState.t95;
        keccakState.t95 = keccakState.t164 & keccakState.t95;
        keccakState.t95 = keccakState.t170 ^ keccakState.t95;
        // t84 absorbs the t95 result, its second update after the chain at the start.
        keccakState.t84 = keccakState.t95 ^ keccakState.t84;
        // t95 is rebuilt as t24 & ~t2 now that its t164-masked value has gone into t84.
        keccakState.t95 = keccakState.t24 & ~keccakState.t2;
        keccakState.t170 = keccakState.t135 & keccakState.t95;
        keccakState.t170 = keccakState.t95 ^ keccakState.t170;
        keccakState.t153 = keccakState.t40 & ~keccakState.t170;
        keccakState.t81 = keccakState.t149 | keccakState.t95;
        keccakState.t81 = keccakState.t48 ^ keccakState.t81;
        keccakState.t81 = keccakState.t40 & keccakState.t81;
        keccakState.t81 = keccakState.t170 ^ keccakState.t81;
        keccakState.t81 = keccakState.t32 | keccakState.t81;
        keccakState.t170 = keccakState.t135 & ~keccakState.t95;
        keccakState.t48 = keccakState.t2 | keccakState.t95;
        keccakState.t178 = keccakState.t48 ^ keccakState.t135;
        keccakState.t103 = keccakState.t178 ^ keccakState.t103;
        keccakState.t103 = keccakState.t40 & keccakState.t103;
        keccakState.t170 = keccakState.t48 ^ keccakState.t170;
        keccakState.t170 &= ~keccakState.t149;
        keccakState.t170 = keccakState.t58 ^ keccakState.t170;
        keccakState.t77 = keccakState.t48 ^ keccakState.t77;
        keccakState.t48 = keccakState.t135 & ~keccakState.t95;
        keccakState.t48 = keccakState.t95 ^ keccakState.t48;
        keccakState.t48 &= keccakState.t149;
        keccakState.t48 = keccakState.t160 ^ keccakState.t48;
        keccakState.t153 = keccakState.t48 ^ keccakState.t153;
        keccakState.t81 = keccakState.t153 ^ keccakState.t81;
        // t15 takes the t81 result, and t81 is then rebuilt once more; that rebuild is the last
        // write the method makes.
        keccakState.t15 = keccakState.t81 ^ keccakState.t15;
        // t155 still holds t24 & ~t159 from the t24 block, so this XOR combines the t24 bits
        // outside t86 with those outside t159 before the OR with t76 and the XOR with t18.
        keccakState.t81 = keccakState.t24 & ~keccakState.t86;
        keccakState.t81 = keccakState.t155 ^ keccakState.t81;
        keccakState.t81 = keccakState.t76 | keccakState.t81;
        keccakState.t81 = keccakState.t18 ^ keccakState.t81;
    }
}
