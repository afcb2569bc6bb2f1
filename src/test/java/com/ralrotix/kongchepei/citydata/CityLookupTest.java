package com.ralrotix.kongchepei.citydata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * The city database in the assets, as the Application opens it through CityLookup.
 */
@RunWith(RobolectricTestRunner.class)
public class CityLookupTest {

    @Test
    public void answersProvinceCitiesAndTheNearestCity() {
        CityLookup lookup = CityLookup.getInstance();
        assertEquals("广东", lookup.getStateName(19));
        assertArrayEquals(new String[] { "广州", "深圳", "珠海", "汕头", "佛山", "韶关" },
                lookup.getCityNames(19));
        // Index 1 is the second city listed, checked to within 0.001 degree of latitude.
        assertEquals(22.543, lookup.getCity(19, 1).getLat(), 0.001);

        // A point in Panyu, about 25 km from the centre of Guangzhou and farther from Foshan.
        JFGeoLocation point = new JFGeoLocation(23.0, 113.5);
        // The city is found from the point alone, as the nearest city to it.
        assertEquals("广州", point.getCityName());
    }
}
