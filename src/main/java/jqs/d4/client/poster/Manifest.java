package jqs.d4.client.poster;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name is a fixed service prefix followed by this app's package name.
         */
        public static final String poster="getui.permission.GetuiService.jqs.d4.client.poster";
    }
}
