/*
 * Nested region records for address selection: provinces hold cities and cities hold counties,
 * with each level carrying an id and name.
 */
package com.garlaren.cnbuyers.mine.addressUtils;

import java.util.ArrayList;

public class AddressData {

	public String response;

	public ArrayList<ProvinceItem> data;

	public class ProvinceItem {

		public int regionId;
		
		public String regionName;
		
		public ArrayList<CityItem> regions;

		public class CityItem {

			public int regionId;
			
			public String regionName;
			
			public ArrayList<CountyItem> regions;
			
			public class CountyItem{
				public int regionId;
				
				public String regionName;
			}

		}
	}
}
