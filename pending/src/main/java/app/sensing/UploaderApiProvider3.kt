package app.sensing

import retrofit2.Retrofit

class UploaderApiProvider3(private val provider: nb.a_2<Retrofit>) : ya.c_2<UploadApi2> {
    override fun get(): UploadApi2 {
        val retrofit = provider.get()
        // Retrofit builds the UploadApi2 implementation from the interface definition.
        val api = retrofit.create(UploadApi2::class.java)
        return ya.e_2.d(api)
    }
}
