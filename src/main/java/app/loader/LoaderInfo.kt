package app.loader

/**
 * One loader entry of a LoaderViewModel; it is only stored and printed by dump.
 */
internal class LoaderInfo
