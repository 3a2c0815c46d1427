/*
 * Checks that Gson reads one sample photo-server answer, written with short keys such as "m", "c",
 * "d" and "t", into PhotosDataResponseModel and its nested models. The photo, category, sub-album,
 * trend, removal list and five version numbers are each compared with the values written in the
 * JSON.
 */
package app.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerAnswerTest {
    @Test
    fun readsThePhotoServerAnswerIntoTheModels() {
        val json = """{"m":[{"id":7,"width":640,"height":480,"link":"http://h/7.png","tags":"sea sky","thumb":"http://h/t7.png",
            "category":"nature","subCategory":"sea"}],"u":[],"c":[{"id":"nature","showOrder":2,"photosCount":1,"newPhotosCount":1,
            "coverImage":"http://h/c.png","name":"Nature","showOnTabs":true}],"d":[{"a":3,"b":"nature","c":"sea","d":"Sea","e":1}],
            "t":[{"a":"sunset"}],"r":[5,6],"b":4,"e":5,"f":6,"h":7,"g":8,"status":1,"message":"ok"}"""
        val answer = Gson().fromJson(json, PhotosDataResponseModel::class.java)
        val photo = answer.photos.single()
        assertEquals(7, photo.ID)
        assertEquals("sea sky", photo.Tags)
        assertEquals("sea", photo.SubCategory)
        assertEquals("Nature", answer.categories.single().Name)
        assertEquals(SubAlbum(3, "nature", "sea", "Sea", 1), answer.subCategories.single())
        assertEquals(SearchTrendModel("sunset"), answer.trends.single())
        assertEquals(listOf(5, 6), answer.ToRemove)
        // Giving each version a different value, 4 to 8, means any swapped key fails: CatVersion
        // comes from "b", SubCatVersion from "e", ToUpdateVersion from "f", ToRemoveVersion from
        // "h" and TrendsVersion from "g".
        assertEquals(listOf(4, 5, 6, 7, 8), listOf(answer.CatVersion, answer.SubCatVersion, answer.ToUpdateVersion,
            answer.ToRemoveVersion, answer.TrendsVersion))
    }
}
