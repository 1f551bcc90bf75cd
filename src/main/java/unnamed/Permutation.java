package unnamed;

/**
 * One round of a permutation over a state.
 */
interface Permutation {
    void applyRound(byte[] input, byte[] output);
}
