/*
 * Turns repository methods that take a continuation into plain suspend extension functions, so
 * coroutine code can call them like any other suspend function. Each wrapper passes its arguments,
 * unchanged, to the repository method of the same name, together with the raw continuation. It
 * then returns whatever that method returns. A ready value ends the call at once. The suspended
 * marker parks the coroutine until the repository resumes that continuation. No wrapper keeps
 * state or checks its arguments, and nullability follows each signature: a null WSSinistre can
 * reach the repository only through fetchCsrf and getInsuranceCompanies.
 */
package app.repository

import app.disaster.message.ResultWrapper
import app.disaster.repository.CommuneRepository
import app.disaster.repository.NavigationRepository
import app.disaster.repository.QuestionnaireRepository
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CompanieAssurance
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDarva
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDetail
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EnregistrerJustificatifsSinistreRequest
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.UploadNasResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Navigation
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Questionnaire
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.DeclareQuestIn
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclaResponse
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclareCommune
import retrofit.client.Response
import retrofit.mime.TypedFile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * The repositories are Java methods that take the continuation as their last argument and return
 * the result or COROUTINE_SUSPENDED; the view models call them as suspend functions, through these.
 */

suspend fun SinistreRepository.fetchCsrf(ws: WSSinistre?): String? =
    suspendCoroutineUninterceptedOrReturn { fetchCsrf(ws, it) }

/**
 * The continuation is handed over uncepted and unintercepted, so resuming it runs the caller's
 * code on whatever thread calls resume. A repository method that returns a value directly must not
 * also resume; one that returns the marker must resume exactly once.
 */
suspend fun SinistreRepository.fetchDeclaCsrf(ws: WSSinistre): String? =
    suspendCoroutineUninterceptedOrReturn { fetchDeclaCsrf(ws, it) }

suspend fun DisasterRepository.fetchDocumentDarva(ws: WSSinistre, csrf: String, lienPJ: String?): ResultWrapper<DocumentDarva> =
    suspendCoroutineUninterceptedOrReturn { fetchDocumentDarva(ws, csrf, lienPJ, it) }

suspend fun DisasterRepository.fetchDocumentDetail(ws: WSSinistre, csrf: String, id: String?): ResultWrapper<DocumentDetail> =
    suspendCoroutineUninterceptedOrReturn { fetchDocumentDetail(ws, csrf, id, it) }

suspend fun DisasterRepository.fetchSinistreDetail(ws: WSSinistre, csrf: String, ref: String?): ResultWrapper<SinistreDetailNew> =
    suspendCoroutineUninterceptedOrReturn { fetchSinistreDetail(ws, csrf, ref, it) }

/**
 * Unlike the other DisasterRepository wrappers, this one accepts a null csrf. The out projection
 * lets the repository hand back a wrapper of any List subtype, and callers can only read from it.
 */
suspend fun DisasterRepository.fetchSinistresList(ws: WSSinistre, csrf: String?): ResultWrapper<out List<SinistreNew>> =
    suspendCoroutineUninterceptedOrReturn { fetchSinistresList(ws, csrf, it) }

suspend fun PropositionRepository.sendAnswerProposition(ws: WSSinistre, csrf: String, ref: String, proposition: PropositionIndemnisation): ResultWrapper<Response> =
    suspendCoroutineUninterceptedOrReturn { sendAnswerProposition(ws, csrf, ref, proposition, it) }

/**
 * The cast only changes the continuation's static type to the out-projected one the repository
 * method declares. Generics are erased, so it is the same object, and the wrapper still returns
 * ResultWrapper<List<CompanieAssurance>>.
 */
suspend fun NasDocumentRepository.getInsuranceCompanies(ws: WSSinistre?, csrf: String, id: Long): ResultWrapper<List<CompanieAssurance>> =
    suspendCoroutineUninterceptedOrReturn { getInsuranceCompanies(ws, csrf, id, it as Continuation<ResultWrapper<out List<CompanieAssurance>>>) }

suspend fun NasDocumentRepository.deleteDocumentFile(ws: WSSinistre, csrf: String, id: String): ResultWrapper<Response> =
    suspendCoroutineUninterceptedOrReturn { deleteDocumentFile(ws, csrf, id, it) }

suspend fun NasDocumentRepository.getDocumentFile(ws: WSSinistre, csrf: String, id: String): ResultWrapper<Response> =
    suspendCoroutineUninterceptedOrReturn { getDocumentFile(ws, csrf, id, it) }

suspend fun NasDocumentRepository.sendDocumentsGed(ws: WSSinistre, csrf: String, ref: String, request: EnregistrerJustificatifsSinistreRequest?): ResultWrapper<Response> =
    suspendCoroutineUninterceptedOrReturn { sendDocumentsGed(ws, csrf, ref, request, it) }

suspend fun NasDocumentRepository.uploadDocumentFile(ws: WSSinistre, csrf: String, parts: HashMap<String, String>, index: Int, total: Int, file: TypedFile): ResultWrapper<UploadNasResponse> =
    suspendCoroutineUninterceptedOrReturn { uploadDocumentFile(ws, csrf, parts, index, total, file, it) }

suspend fun CommuneRepository.getUserCommune(ws: WSSinistre, csrf: String, codePostal: String): ResultWrapper<out List<DeclareCommune>> =
    suspendCoroutineUninterceptedOrReturn { getUserCommune(ws, csrf, codePostal, it) }

/**
 * NasDocumentRepository without a package resolves to app.repository, this file's own package.
 * This wrapper and the two below name app.disaster.repository.NasDocumentRepository instead, which
 * is a different type with its own delete, read and upload methods.
 */
suspend fun app.disaster.repository.NasDocumentRepository.deleteDocuments(ws: WSSinistre, csrf: String, id: String): ResultWrapper<Response> =
    suspendCoroutineUninterceptedOrReturn { deleteDocuments(ws, csrf, id, it) }

suspend fun app.disaster.repository.NasDocumentRepository.readDocuments(ws: WSSinistre, csrf: String, id: String): ResultWrapper<Response> =
    suspendCoroutineUninterceptedOrReturn { readDocuments(ws, csrf, id, it) }

/**
 * Unlike uploadDocumentFile, this map accepts null values. index and total reach the repository
 * exactly as given.
 */
suspend fun app.disaster.repository.NasDocumentRepository.uploadDocuments(ws: WSSinistre, csrf: String, parts: HashMap<String, String?>, index: Int, total: Int, file: TypedFile): ResultWrapper<UploadNasResponse> =
    suspendCoroutineUninterceptedOrReturn { uploadDocuments(ws, csrf, parts, index, total, file, it) }

/**
 * This wrapper takes no arguments, and a null Navigation comes from the repository, not from the
 * wrapper.
 */
suspend fun NavigationRepository.loadNavigation(): Navigation? =
    suspendCoroutineUninterceptedOrReturn { loadNavigation(it) }

suspend fun QuestionnaireRepository.loadQuestionnaire(): Questionnaire? =
    suspendCoroutineUninterceptedOrReturn { loadQuestionnaire(it) }

/**
 * valider and step pass through untouched; the repository decides what each step number means.
 */
suspend fun QuestionnaireRepository.requestDeclaration(ws: WSSinistre, csrf: String, responses: List<DeclaResponse>, valider: Boolean, step: Int): ResultWrapper<DeclareQuestIn> =
    suspendCoroutineUninterceptedOrReturn { requestDeclaration(ws, csrf, responses, valider, step, it) }
