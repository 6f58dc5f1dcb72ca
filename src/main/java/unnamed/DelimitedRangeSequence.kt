package unnamed

class DelimitedRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var nextItem: IntRange? = null // will be null if search is not initiated or is over
        var counter: Int = 0

        /**
         * 다음 항목을 계산하고 그 값을 [nextItem]에 저장합니다.
         * [nextState]을 설정합니다. 더 이상 항목이 없으면 0, 있으면 1입니다.
         */
        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            } else {
                if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                    nextState = 1
                    nextItem = IntRange(currentStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                    return
                }
                val match = getNextMatch(input, nextSearchIndex)     // 검색된 텍스트 위치하고 그 길이 반환한다
                if (match == null) {
                    // 다음 일치 항목이 없음
                    nextItem = IntRange(currentStartIndex, input.lastIndex)
                    nextSearchIndex = -1
                } else {
                    val (index, length) = match
                    nextItem = currentStartIndex until index      // 현재 시작위치부터 검색된 시작위치까지의 범위를 만든다
                    currentStartIndex = index + length
                    // 빈 일치 항목이면 다음 검색 위치를 한 칸 앞으로 옮깁니다.
                    nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
                }
                nextState = 1
            }
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            // 오래된 항목 삭제 해제
            nextItem = null
            nextState = -1
            return result
        }
    }

}
