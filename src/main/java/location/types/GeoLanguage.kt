package location.types

/** Language of reverse-geocoded addresses. */
enum class GeoLanguage { DEFAULT, ENGLISH }
