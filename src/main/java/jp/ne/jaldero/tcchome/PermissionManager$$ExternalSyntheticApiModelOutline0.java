package jp.ne.jaldero.tcchome;

/**
 * Final class with no members; nothing in the project uses it.
 */
public final class PermissionManager$$ExternalSyntheticApiModelOutline0 {}
