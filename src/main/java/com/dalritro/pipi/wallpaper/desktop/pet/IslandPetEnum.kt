package com.dalritro.pipi.wallpaper.desktop.pet

import com.dalritro.pipi.wallpaper.R

/** Pets of the desktop island: id, the widget code the server lists it under, and its Lottie file and image folder. */
enum class IslandPetEnum(val petId: Int, val widgetCode: String, val lottieFileName: String, val lottieImageAssets: String) {
    Null(0, "", "", ""),
    Cat(1, "Island_Pet_Cat", "pet_cat.json", "pet_cat/images"),
    Dog(2, "Island_Pet_Dog", "pet_dog.json", "pet_dog/images");

    /** The pet's icon in the pet picker. */
    val petIconId: Int
        get() = when (this) {
            Cat -> R.drawable.ic_island_pet_cat
            Dog -> R.drawable.ic_island_pet_dog
            Null -> R.drawable.ic_island_pet_none
        }
}
