package com.dalritro.pipi.wallpaper.desktop.pet

/** Pets of the desktop island: id, the widget code the server lists it under, and its Lottie file and image folder. */
enum class IslandPetEnum(val petId: Int, val widgetCode: String, val lottieFileName: String, val lottieImageAssets: String) {
    Null(0, "", "", ""),
    Cat(1, "Island_Pet_Cat", "pet_cat.json", "pet_cat/images"),
    Dog(2, "Island_Pet_Dog", "pet_dog.json", "pet_dog/images"),
}
