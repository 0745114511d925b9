package com.welrovel.loisto.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrovel.loisto.R;
import com.welrovel.loisto.networking.Weather;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for weather lists
 */
public class WeatherListAdapter extends ArrayAdapter<Weather> {

    private final Context context;
    /**
     * The constructor replaces null with an empty list so getCount works before data arrives.
     */
    private List<Weather> weatherList;

    /**
     * Constructor for adapter
     * @param context The current context
     * @param weatherList The objects to represent the data
     */
    public WeatherListAdapter(Context context, List<Weather> weatherList) {
        // The base ArrayAdapter gets no items. Data lives in weatherList, read through the
        // overridden getCount and getView, so the inherited item methods do not see it.
        super(context, R.layout.row_weather);
        this.context = context;
        if (weatherList == null){
            this.weatherList = new ArrayList<>();
        } else{
            this.weatherList = weatherList;
        }
    }

    /**
     * Gets view for a weather row
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible
     * @param parent The parent that this view will eventually be attached to
     * @return Weather row view
     */
    @Override @NonNull public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        WeatherViewHolder holder;

        // Inflation and view lookup happen only for a new row; a recycled row carries its holder
        // in the tag.
        if (convertView == null){
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_weather, parent, false);
            holder = new WeatherViewHolder();
            convertView.setTag(holder);
            holder.date = convertView.findViewById(R.id.row_weather_date);
            holder.time = convertView.findViewById(R.id.row_weather_time);
            holder.weatherImage = convertView.findViewById(R.id.row_weather_image);
            holder.wind = convertView.findViewById(R.id.row_weather_wind_text);
            holder.precipitation = convertView.findViewById(R.id.row_weather_precipitation_text);
            holder.temperature = convertView.findViewById(R.id.row_weather_temperature_text);
            holder.windImage = convertView.findViewById(R.id.row_weather_wind_image);
        }
        // Read back from the tag in both cases, including a row inflated just above.
        holder = (WeatherViewHolder) convertView.getTag();

        // The date header shows only on rows that have one. Visibility is set both ways because
        // recycled rows keep their last state.
        if (weatherList.get(position).getDateHeader() == null) {
            holder.date.setVisibility(View.GONE);
        } else {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText((weatherList.get(position).getDateHeader()));
        }
        holder.time.setText(weatherList.get(position).getTime());
        holder.weatherImage.setImageResource(weatherList.get(position).getWeatherDrawable());
        holder.wind.setText(weatherList.get(position).getWind());
        // setRotation turns the view clockwise by the wind direction in degrees.
        holder.windImage.setRotation(weatherList.get(position).getWindDirectionDegree());
        holder.precipitation.setText(weatherList.get(position).getPrecipitation());
        // The weather_celsius format receives the temperature as its only argument.
        String temperatureText = String.format(getContext().getString(R.string.weather_celsius), weatherList.get(position).getTemperature());
        holder.temperature.setText(temperatureText);

        return convertView;
    }

    /** {@inheritDoc} */
    @Override
    public int getCount(){
        return weatherList.size();
    }

    /**
     * Updates weather list
     * @param weatherList List of weather records
     */
    public void updateWeather(List<Weather> weatherList) {
        // Stored as given; unlike in the constructor, null is not replaced here.
        this.weatherList = weatherList;
        this.notifyDataSetChanged();
    }

    /**
     * Class for holding values related to weather record
     */
    private static class WeatherViewHolder{
        TextView date;
        TextView time;
        ImageView weatherImage;
        ImageView windImage;
        TextView wind;
        TextView precipitation;
        TextView temperature;
    }
}
