/*
 * Exposes one custom permission name as a string constant under a nested permission class.
 */
package cn.solvelia.jkdl.dz;

public final class Manifest {
    public static final class permission {
        public static final String DEVICE_STATE = "com.ut.permission.DEVICE_STATE";
    }
}
