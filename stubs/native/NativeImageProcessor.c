/*
 * Stand-in for the photofilters library's native part (not served by any registry): the host
 * library that Fragment_sub_Effects loads as "NativeImageProcessor". The filters in stubs/java
 * do their pixel work in Java, so this library only has to exist.
 */
int NativeImageProcessor_loaded(void) { return 1; }
