/*
 * Background thread that geocodes its public latitude and longitude, which must be set before
 * start(). It stores the address text in ShowAddressinMapActivity.result_loc, or "error " plus the
 * exception when no address is found or the lookup throws.
 */
package com.product.jendrive.location.pojo;

import android.content.Context;
import android.util.Log;

import com.product.jendrive.GoogleMapAddress.ShowAddressinMapActivity;
import com.product.jendrive.location.GetLocation;

public class AddressinMapCall extends Thread {
	public double latitude;
	public double longitude; Context context;
	public AddressinMapCall(Context context) {
		this.context=context;
		
	}
	GetLocation getLocation;
	 
	@Override
	public void run() {
		try {
			getLocation =new GetLocation(context);
			Log.e("cc", "@" + latitude);
			Log.e("cc", "@" + longitude);
			   ShowAddressinMapActivity.result_loc=	getLocation.find_Location(latitude, longitude).getSlectedAddress();
			
		} catch (Exception e) { ShowAddressinMapActivity.result_loc="error "+e.toString();}
		
		
	}
}
