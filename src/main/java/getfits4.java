public class getfits4{
	/**
	 * copies the data into a new array, smooths it and, if mono is set, also forces
	 * the smoothed data to be monotonic before smoothing it once more; the result is
	 * copied into a fresh array, one value at a time
	 */
	public static double[][] manipdata(double[][] data, int window, int factor,boolean mono){
		double[][] temp = new double[data.length][2];
		for(int i = 0; i < data.length; i++){
			temp[i][0] = data[i][0];
			temp[i][1] = data[i][1];
		}	
		// The second smooth uses factor 1, so it refits without adding points.
		if(mono)
			temp = monotonic(smooth(monotonic(smooth(temp,factor,window)),1,window));
		else
			temp = smooth(temp,factor, window);
		double[][] fit = new double[temp.length][2];
		for(int i = 0; i < fit.length; i++){
			fit[i][0] = temp[i][0];
			fit[i][1] = temp[i][1];
		}
		return fit;
	}
	
	/**
	 * resamples the data at factor times as many evenly spaced x values and fits each
	 * point with a linear regression over the neighbouring data points within window
	 */
	public static double[][] smooth(double[][] data,int factor, int window){
		// For 5 points and factor 4 this gives 16 steps, so 17 evenly spaced x values from the
		// first x to the last.
		int steps  = factor*(data.length-1);
		int dataplace = 0, pos_adj;
		double [] coef;
		double[][] fit = new double [steps+1][2];
		double data_diff = (data[data.length-1][0] - data[0][0])/steps;
		fit[0][0] = data[0][0];
		for(int position = 1; position < fit.length; position++){
			fit[position][0] = fit[position-1][0] + data_diff;
			fit[position][1] = 0.0;
		}
		for(int position = 0; position < fit.length; position++){
			// Assumes x ascending; dataplace only moves forward and ends as the last data index
			// whose x is at or below this fit x.
			while(dataplace + 1 < data.length && fit[position][0] >= data[dataplace + 1][0])
				dataplace++;
			// On a data x the window is dataplace±window. Between points it is shifted right by
			// one, so window 2 at dataplace 5 uses indices 4..7, two on each side.
			if(fit[position][0] == data[dataplace][0])
				pos_adj = 0;
			else
				pos_adj = 1;
			int l_window_bound = 0;
			int r_window_bound = data.length-1;
			if(((dataplace - window) + pos_adj) > 0)
				l_window_bound = (dataplace - window) + pos_adj;
			if((dataplace + window) < (data.length-1))
				r_window_bound = dataplace + window;
			double[][] data_sub = new double[(r_window_bound - l_window_bound) + 1][2];
			int dataplace2 = l_window_bound;
			for(int i = 0; i < data_sub.length; i++){
				data_sub[i][0] = data[dataplace2][0];
				data_sub[i][1] = data[dataplace2][1];
				dataplace2++; 
			}
			coef = LinReg(data_sub);
			fit[position][1] = coef[0] + fit[position][0]*coef[1];
		}	
		return fit;
	}
	public static double[] LinReg(double[][] data){
	double sum_y = 0, sum_x = 0, sum_xy = 0,sum_x2 = 0, sum_y2 = 0;
	double[] coefs = {0.0, 0.0};
		for(int i = 0; i< data.length;i++){
			sum_x = sum_x + data[i][0];
			sum_y = sum_y + data[i][1];
			sum_xy = sum_xy + (data[i][0] * data[i][1]);
			sum_x2 = sum_x2 + Math.pow(data[i][0],2.0);
			sum_y2 = sum_y2 + Math.pow(data[i][1], 2.0);
		}
		// Slope; with fewer than two distinct x values the denominator is zero and the fit is NaN
		// or infinite.
		coefs[1] = (sum_xy - ((sum_x*sum_y)/ data.length));
		coefs[1] = coefs[1] / (sum_x2 - ((Math.pow(sum_x,2.0))/data.length));
		coefs[0] = sum_y/ data.length - coefs[1]*sum_x/data.length;
		return(coefs);
	}
	
	/*************************************************************************************************************************************
	 *                           Monotonic
	 *                           
	 * makes the data follow the direction from its first to its last point: wherever the
	 * values run against that direction, the offending points are averaged together with
	 * the preceding points so that the run is flattened
	 * 
	 ************************************************************************************************************************************/
	public static double[][] monotonic(double[][] data){
		int place = 0, end = 0;
		double average, sum;
		// Works in place on the given array. Equal first and last values take the decreasing
		// branch.
		if(data[data.length-1][1] > data[0][1]){
			place = 1;
			while(place < data.length){
				while(place < data.length  && data[place][1] >= data[place-1][1]){
					place++;
				}//end while(data[place] >= data[place-1])
				while(place < data.length  && data[place][1] < data[place-1][1]){
					place++;
				}//end while
				end = place - 1;
				int width = 1;
				// Pools the falling run backwards, averaging points end-width..end while the point
				// before the pool is still higher. For 1, 3, 2 the last two become 2.5 and 1
				// stays, giving 1, 2.5, 2.5.
				while(((end - width) >= 0) && (data[end - width][1] > data[end][1])){
					sum = data[place-1][1];
					for(int place2 = end - 1; place2 >= end - width; place2--)
						sum = sum + data[place2][1];
					average = (sum/(width+1));
					for(int place2 = 0; place2 <= width; place2++)
							data[(end-width)+place2][1] = average;
					width++;
				}	
			}
		}
		else{//decreasing set up
			place = 1;
			while(place < data.length){
				while(place < data.length && data[place][1] <= data[place-1][1]){
					place++;
				}//end while(data[place] <= data[place-1])
				while(place < data.length  && data[place][1] > data[place-1][1]){
					place++;
				}
				//end while
				end = place - 1;
				int width = 1;
				while(((end - width) >= 0) && (data[end - width][1] < data[end][1])){
					sum = data[place-1][1];
					for(int place2 = end - 1; place2 >= end - width; place2--)
						sum = sum + data[place2][1];
					average = (sum/(width+1));
					for(int place2 = 0; place2 <= width; place2++)
						data[(end-width) + place2][1] = average;
					width++;
				}
			}
		}//end else(monotonic decreasing) 
	return data;
	}
}
