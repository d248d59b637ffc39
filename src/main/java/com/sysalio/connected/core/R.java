package com.sysalio.connected.core;

/**
 * Common resources.
 * 
 */
public final class R {
  /**
   * Default (private) constructor.
   */
  private R() {
  }

  /**
   * @exclude
   * 
   *          Common string resources, used for displaying units.
   */
  public static final class string {
    /**
     * Private Constructor.
     */
    private string() {
    }

    /**
     * Consumption in km/l (abbreviation).
     */
    public static final int SID_CE_UNIT_CONSUMPTION_KML_ABBREV = 2131820687;

    /**
     * Consumption in km/kWh (abbreviation).
     */
    public static final int SID_CE_UNIT_CONSUMPTION_KM_KWH_ABBREV = 2131820688;

    /**
     * Consumption in kWh/100km (abbreviation).
     */
    public static final int SID_CE_UNIT_CONSUMPTION_KWH_100KM_ABBREV = 2131820689;

    /**
     * Consumption in l/km (abbreviation).
     */
    public static final int SID_CE_UNIT_CONSUMPTION_LKM_ABBREV = 2131820690;

    /**
     * Consumption in miles/gallon (abbreviation).
     */
    public static final int SID_CE_UNIT_CONSUMPTION_MGP_ABBREV = 2131820691;

    /**
     * Consumption in mi/kWh (abbreviation).
     */
    public static final int SID_CE_UNIT_CONSUMPTION_MI_KWH_ABBREV = 2131820692;

    /**
     * Feet.
     */
    public static final int SID_CE_UNIT_DISTANCE_FEET = 2131820693;

    /**
     * Kilometer.
     */
    public static final int SID_CE_UNIT_DISTANCE_KILOMETER = 2131820694;

    /**
     * Meter.
     */
    public static final int SID_CE_UNIT_DISTANCE_METER = 2131820695;

    /**
     * Miles.
     */
    public static final int SID_CE_UNIT_DISTANCE_MILE = 2131820696;

    /**
     * Temperature in degree Celsius (abbreviation).
     */
    public static final int SID_CE_UNIT_TEMPERATURE_CELCIUS_ABBREV = 2131820697;

    /**
     * Temperature in degree Fahrenheit (abbreviation).
     */
    public static final int SID_CE_UNIT_TEMPERATURE_FAHRENHEIT_ABBREV = 2131820698;

    /**
     * Gallon (abbreviation).
     */
    public static final int SID_CE_UNIT_VOLUME_GALLON_ABBREV = 2131820699;

    /**
     * Liter (abbreviation).
     */
    public static final int SID_CE_UNIT_VOLUME_LITER_ABBREV = 2131820700;
  }

  /**
   * @exclude
   * 
   *          Common boolean resources, telling which unit should be used for the display of
   *          distance or temperature.
   */
  public static final class bool {
    /**
     * Private Constructor.
     */
    private bool() {
    }

    /**
     * True, if temperatures should be displayed in Fahrenheit, false otherwise.
     */
    public static final int degrees_in_fahrenheit = 2131034155;

    /**
     * True, if distances should be displayed in miles, false otherwise.
     */
    public static final int distance_in_miles = 2131034156;
  }

  /**
   * @exclude
   * 
   *          Common plurals resources, used for displaying time units.
   */
  public static final class plurals {
    /**
     * Private Constructor.
     */
    private plurals() {
    }

    /**
     * Minutes.
     */
    public static final int SID_CE_UNIT_TIME_DURATION_MINUTE = 2131689472;
  }

  /**
   * @exclude
   * 
   *          Common drawable resources.
   */
  public static final class drawable {
    /**
     * Private Constructor.
     */
    private drawable() {
    }

    /**
     * Brand logo.
     */
    public static final int brand_logo;

    static {
      brand_logo = 2131230828;
    }
  }

  /**
   * @exclude
   * 
   *          Common raw resources.
   */
  public static final class raw {
    /**
     * Private Constructor.
     */
    private raw() {
    }

    /**
     * Brand sound logo.
     */
    public static final int bmwsoundlogo = 2131755008;
  }
}
