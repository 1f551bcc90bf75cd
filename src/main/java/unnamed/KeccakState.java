/*
 * A final class that holds only public int fields, with no methods or constructors. A new instance
 * therefore starts with every field at zero, and code in the package reads and writes the fields
 * directly. Nothing in the class copies, resets or synchronizes its fields, so one instance should
 * not be shared by threads that write at the same time.
 */
package unnamed;

/**
 * The state words that the permutation rounds read and write in place.
 */
final class KeccakState {
    /**
     * Each field is a plain 32-bit int. The numeric suffixes are names only; they are not
     * positions in any array.
     */
    public int t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16, t17, t18,
            t19, t20, t21, t22, t23, t24, t25, t26, t27, t28, t29, t30, t31, t32, t33, t34, t35,
            t36, t37, t39, t40, t41, t43, t45, t46, t47, t48, t49, t50, t52, t53, t54, t55, t56,
            t57, t58, t59, t60, t61, t62, t63, t64, t65, t66, t67, t68, t69, t70, t71, t72, t73,
            t74, t75, t76, t77, t78, t79, t80, t81, t82, t83, t84, t85, t86, t87, t88, t89, t90,
            t91, t92, t93, t94, t95, t96, t97, t98, t99, t100, t101, t102, t103, t104, t105, t106,
            t107, t108, t109, t110, t111, t112, t113, t114, t115, t116, t117, t118, t119, t120,
            t121, t122, t123, t124, t125, t126, t127, t128, t129, t130, t131, t132, t133, t134,
            t135, t136, t137, t138, t139, t140, t141, t142, t143, t144, t145, t146, t147, t148,
            t149, t150, t151, t152, t153, t154, t155, t156, t157, t158, t159, t160, t161, t162,
            t163, t164, t165, t166, t167, t168, t169, t170, t171, t172, t173, t174, t175, t176,
            t177, t178;
    /**
     * These fields behave the same as the t-series fields: each is a public int that starts at
     * zero.
     */
    public int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, aA,
            aB, aC, aD, aE, aF, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX,
            aY, aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at,
            au, av, aw, ax, ay, az, b, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO,
            bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk,
            bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, ca, cb, cc, cd, ce, cf,
            cg, ch, ci, cj, ck, cl, cm, cn, co, cp, d, e, f, g, h, i, j, k, l, laneA, laneB, laneC,
            laneD, laneF, laneG, laneH, laneI, laneJ, laneK, laneL, laneM, laneN, laneO, laneP,
            laneQ, laneS, laneT, laneV, laneW, laneX, laneY, lanea, laneaA, laneaB, laneaC, laneaD,
            laneaE, laneaG, laneaH, laneaI, laneaJ, laneaK, laneaL, laneaN, laneaO, laneaP, laneaQ,
            laneaR, laneaS, laneaT, laneaU, laneaV, laneaW, laneaX, laneaY, laneaZ, laneaa, laneab,
            laneac, laneae, laneaf, laneag, laneah, laneai, laneaj, laneak, laneal, laneam, lanean,
            laneao, laneap, laneaq, lanear, laneas, laneat, laneau, laneav, laneaw, laneax, laneay,
            laneaz, laneb, lanebA, lanebB, lanebC, lanebD, lanebE, lanebF, lanebG, lanebH, lanebI,
            lanebJ, lanebK, lanebL, lanebM, lanebN, lanebO, lanebP, lanebQ, lanebR, lanebT, lanebU,
            lanebV, lanebW, lanebX, lanebY, lanebZ, laneba, lanebb, lanebc, lanebd, lanebe, lanebg,
            lanebh, lanebi, lanebj, lanebk, lanebl, lanebm, lanebn, lanebo, lanebp, lanebq, lanebr,
            lanebs, lanebt, lanebu, lanebv, lanebw, lanebx, laneby, lanebz, lanec, lanecb, lanecc,
            lanecd, lanece, lanecf, lanecg, lanech, laneci, laned, lanee, lanef, laneg, laneh,
            lanei, lanej, lanek, lanel, lanen, laneo, lanep, laneq, laner, lanes, lanet, laneu,
            lanev, lanew, lanex, laney, lanez, m, n, o, p, q, r, s, t, u, v, w, x, y, z;
}
