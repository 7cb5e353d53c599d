/*
 * Goods filter values: country and brand ids as boxed Integers, which may be null, and the minimum
 * and maximum price as strings.
 */
package com.prirerex.xiaoyi.event;

public class GoodsSortEvent {
    public final Integer countryId;
    public final Integer brandId;
    public final String priceMin;
    public final String priceMax;

    public GoodsSortEvent(Integer countryId, Integer brandId, String priceMin, String priceMax) {
        this.countryId = countryId;
        this.brandId = brandId;
        this.priceMin = priceMin;
        this.priceMax = priceMax;
    }
}
