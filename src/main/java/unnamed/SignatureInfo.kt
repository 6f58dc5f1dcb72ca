package unnamed

class SignatureInfo(
         val baseInfo: QualifierSet? = null,
         val parametersInfo: List<QualifierSet> = emptyList()
)
