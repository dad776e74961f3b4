/*
 * Holds six result fields, of which only country and tier can be set and only tier read back;
 * toString renders all six under the label AcmeData.
 */
package com.km.aicut.model;

public class ImageResult {
    /**
     * No code in this class assigns aicut, aicutLeft, upgrade or upgradeForced, so by default they
     * print as false and 0.
     */
    private boolean aicut;
    private int aicutLeft;
    private int upgrade;
    private int upgradeForced;
    private String country;
    private String tier;

    public String getTier() {
        return tier;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    @Override
    public String toString() {
        return "AcmeData{" +
                "aicut=" + aicut +
                ", aicutleft=" + aicutLeft +
                ", upgrade=" + upgrade +
                ", upgradeforced=" + upgradeForced +
                ", country='" + country + '\'' +
                ", tier='" + tier + '\'' +
                '}';
    }
}
