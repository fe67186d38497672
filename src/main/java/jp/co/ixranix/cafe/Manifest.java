/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package jp.co.ixranix.cafe;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "jp.co.ixranix.cafe.permission.C2D_MESSAGE";
    }
}
