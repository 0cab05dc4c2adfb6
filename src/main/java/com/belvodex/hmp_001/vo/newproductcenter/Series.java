package com.belvodex.hmp_001.vo.newproductcenter;

import java.io.Serializable;

/**
 * A product series, read by Gson from GetRootSeriesList / GetSeriesList.
 */
public class Series implements Serializable {
    private String SeriesID;
    private String SeriesName;
    private String SeriesPic;

    public String getSeriesID() {
        return SeriesID;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public String getSeriesPic() {
        return SeriesPic;
    }
}
