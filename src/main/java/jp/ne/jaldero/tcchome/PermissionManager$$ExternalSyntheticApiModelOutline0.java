package jp.ne.jaldero.tcchome;

/**
 * Final class with no members; the files shown never use it.
 */
public final class PermissionManager$$ExternalSyntheticApiModelOutline0 {}
