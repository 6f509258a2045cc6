/*
 * Kinds of ability; AbilityInfo parcels these by ordinal, so their order is part of the wire
 * format.
 */
package ohos.ohos.ohos.ohos.ohos;

public enum AbilityType {
    UNKNOWN,
    PAGE,
    SERVICE,
    PROVIDER,
    WEB
}
