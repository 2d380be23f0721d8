package enums

enum class WeatherType(val value: String) {
    CLOUDY("cloudy"),
    OVERCAST("overcast"),
    RAINY("rainy"),
    SNOWY("snowy"),
    SUNNY("sunny");
}
