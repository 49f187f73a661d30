/*
 * Declares the Retrofit endpoints the app calls, relative to the base URL set in ApiClient. They
 * cover login and registration, reading and updating the profile, changing the password, the
 * version check, creating and listing requests, and reading offers. They also cover actions on a
 * request: select an offer, cancel, delete, save, republish, end the auction, report, close the
 * trip and rate the carrier. Two multipart endpoints upload photos. Each is a suspend function
 * returning the raw Response, so a non-2xx reply does not throw and callers must check
 * isSuccessful and read errorBody themselves. The Authorization header comes from ApiClient's
 * interceptor, not from these declarations.
 */
package com.lorvator.usuario.data.network

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @POST("api/auth/usuarios/login")
    suspend fun loginUsuario(@Body body: LoginRequest): Response<LoginResponse>

    @POST("api/auth/usuarios/register")
    suspend fun registerUsuario(@Body body: RegisterRequest): Response<RegisterResponse>

    @GET("api/auth/usuarios/perfil")
    suspend fun getUsuarioPerfil(): Response<UserProfileResponse>

    @PUT("api/auth/usuarios/perfil")
    suspend fun updateUsuarioPerfil(@Body body: UpdateProfileBody): Response<UserProfileResponse>

    @POST("api/auth/usuarios/cambiar-password")
    suspend fun changeUsuarioPassword(@Body body: ChangePasswordBody): Response<ApiMessageResponse>

    /**
     * The arguments become query parameters, e.g. checkVersion("usuario", "android", 12) calls
     * api/version?app=usuario&plataforma=android&versionCode=12.
     */
    @GET("api/version")
    suspend fun checkVersion(
        @Query("app") app: String,
        @Query("plataforma") plataforma: String,
        @Query("versionCode") versionCode: Int
    ): Response<AppVersionResponse>

    @POST("api/solicitudes")
    suspend fun crearSolicitud(@Body body: CreateRequestBody): Response<CreateRequestResponse>

    @Multipart
    @POST("api/uploads/usuarios")
    suspend fun uploadUsuarioPhoto(@Part file: MultipartBody.Part): Response<UploadFileResponse>

    @Multipart
    @POST("api/uploads/solicitudes")
    suspend fun uploadSolicitudPhoto(@Part file: MultipartBody.Part): Response<UploadFileResponse>

    @GET("api/solicitudes/mis-solicitudes")
    suspend fun misSolicitudes(): Response<RequestListResponse>

    /**
     * {id} is replaced by the Long, e.g. id 42 calls api/solicitudes/42/ofertas.
     */
    @GET("api/solicitudes/{id}/ofertas")
    suspend fun ofertasSolicitud(@Path("id") id: Long): Response<OfferListResponse>

    @POST("api/solicitudes/{ofertaId}/seleccionar-oferta")
    suspend fun seleccionarOferta(@Path("ofertaId") ofertaId: Long): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/cancelar")
    suspend fun cancelarSolicitud(@Path("id") id: Long): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/eliminar")
    suspend fun eliminarSolicitud(@Path("id") id: Long): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/guardar")
    suspend fun guardarSolicitud(@Path("id") id: Long): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/republicar")
    suspend fun republicarSolicitud(@Path("id") id: Long): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/finalizar-subasta")
    suspend fun finalizarSubasta(@Path("id") id: Long): Response<ApiMessageResponse>

    /**
     * Combines the path id with a JSON body serialized by Gson.
     */
    @POST("api/solicitudes/{id}/reportar")
    suspend fun reportarSolicitud(
        @Path("id") id: Long,
        @Body body: ReportBody
    ): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/cerrar-viaje")
    suspend fun cerrarViaje(
        @Path("id") id: Long,
        @Body body: CloseTripBody
    ): Response<ApiMessageResponse>

    @POST("api/solicitudes/{id}/valorar-transportista")
    suspend fun valorarTransportista(
        @Path("id") id: Long,
        @Body body: RatingBody
    ): Response<ApiMessageResponse>
}
